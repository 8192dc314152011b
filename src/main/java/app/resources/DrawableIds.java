/*
 * Keeps drawable-named int values as static, non-final fields of an abstract holder, in ascending
 * order; drawableD, drawableE and drawableF are adjacent numbers, 2131231152 to 2131231154.
 */
package app.resources;

public abstract class DrawableIds {
    public static int drawableA = 2131230891;
    public static int drawableB = 2131231142;
    public static int drawableC = 2131231144;
    public static int drawableD = 2131231152;
    public static int drawableE = 2131231153;
    public static int drawableF = 2131231154;
    public static int drawableG = 2131231163;
    public static int drawableH = 2131231166;
    public static int drawableI = 2131231193;
}
