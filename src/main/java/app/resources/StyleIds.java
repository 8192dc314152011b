/*
 * Keeps style-named int values as static, non-final fields of an abstract holder, ascending from
 * styleA at 2131886401 to styleU at 2131887346, the highest values among these holders.
 */
package app.resources;

public abstract class StyleIds {
    public static int styleA = 2131886401;
    public static int styleB = 2131887014;
    public static int styleC = 2131887016;
    /**
     * styleD, styleE and styleF are adjacent, 2131887018 to 2131887020, while the rest of the run
     * has gaps.
     */
    public static int styleD = 2131887018;
    public static int styleE = 2131887019;
    public static int styleF = 2131887020;
    public static int styleG = 2131887023;
    public static int styleH = 2131887024;
    public static int styleI = 2131887138;
    public static int styleJ = 2131887191;
    public static int styleK = 2131887238;
    public static int styleL = 2131887246;
    public static int styleM = 2131887260;
    public static int styleN = 2131887270;
    public static int styleO = 2131887271;
    public static int styleP = 2131887274;
    public static int styleQ = 2131887278;
    public static int styleR = 2131887279;
    public static int styleS = 2131887303;
    public static int styleT = 2131887338;
    public static int styleU = 2131887346;
}
