/*
 * Keeps string-named int values as static, non-final fields of an abstract holder, ascending from
 * stringA at 2131820593 to stringY at 2131821175.
 */
package app.resources;

public abstract class StringIds {
    public static int stringA = 2131820593;
    public static int stringB = 2131820610;
    public static int stringC = 2131820611;
    public static int stringD = 2131820612;
    public static int stringE = 2131820613;
    public static int stringF = 2131820918;
    public static int stringG = 2131820920;
    public static int stringH = 2131821032;
    public static int stringI = 2131821033;
    public static int stringJ = 2131821034;
    public static int stringK = 2131821035;
    public static int stringL = 2131821048;
    public static int stringM = 2131821049;
    public static int stringN = 2131821054;
    public static int stringO = 2131821055;
    public static int stringP = 2131821063;
    /**
     * stringQ through stringW form the longest consecutive stretch, 2131821070 to 2131821076. Each
     * field is initialized on its own, so renumbering one entry does not shift the others.
     */
    public static int stringQ = 2131821070;
    public static int stringR = 2131821071;
    public static int stringS = 2131821072;
    public static int stringT = 2131821073;
    public static int stringU = 2131821074;
    public static int stringV = 2131821075;
    public static int stringW = 2131821076;
    public static int stringX = 2131821106;
    public static int stringY = 2131821175;
}
