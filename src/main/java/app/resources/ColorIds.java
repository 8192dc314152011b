/*
 * Keeps color-named int values as static, non-final fields of an abstract holder, ascending from
 * 2131099787; colorB through colorE are consecutive, 2131099791 to 2131099794.
 */
package app.resources;

public abstract class ColorIds {
    public static int colorA = 2131099787;
    public static int colorB = 2131099791;
    public static int colorC = 2131099792;
    public static int colorD = 2131099793;
    public static int colorE = 2131099794;
    public static int colorF = 2131100575;
    public static int colorG = 2131100600;
    public static int colorH = 2131100627;
    public static int colorI = 2131100628;
    public static int colorJ = 2131100631;
}
