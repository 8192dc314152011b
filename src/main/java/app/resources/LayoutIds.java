/*
 * Keeps layout-named int values as static, non-final fields of an abstract holder, so readers get
 * whatever value is current at run time.
 */
package app.resources;

public abstract class LayoutIds {
    /**
     * layoutA through layoutH are eight consecutive values, 2131492907 to 2131492914; the rest
     * ascend with gaps up to layoutW at 2131492973.
     */
    public static int layoutA = 2131492907;
    public static int layoutB = 2131492908;
    public static int layoutC = 2131492909;
    public static int layoutD = 2131492910;
    public static int layoutE = 2131492911;
    public static int layoutF = 2131492912;
    public static int layoutG = 2131492913;
    public static int layoutH = 2131492914;
    public static int layoutI = 2131492942;
    public static int layoutJ = 2131492943;
    public static int layoutK = 2131492944;
    public static int layoutL = 2131492946;
    public static int layoutM = 2131492947;
    public static int layoutN = 2131492948;
    public static int layoutO = 2131492957;
    public static int layoutP = 2131492958;
    public static int layoutQ = 2131492959;
    public static int layoutR = 2131492961;
    public static int layoutS = 2131492963;
    public static int layoutT = 2131492966;
    public static int layoutU = 2131492967;
    public static int layoutV = 2131492972;
    public static int layoutW = 2131492973;
}
