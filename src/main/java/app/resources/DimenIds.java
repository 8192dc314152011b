/*
 * Keeps dimen-named int values as static, non-final fields of an abstract holder; callers read
 * them at run time, and any of them can be reassigned. By value the fields form three ascending
 * runs, each above the last, and the declaration order does not follow that numeric order.
 */
package app.resources;

public abstract class DimenIds {
    /**
     * The upper run, 2131166000 to 2131166128, starts just above dimenLowerZ at 2131165995, and
     * its first ten fields are adjacent: dimenUpperA to dimenUpperJ are 2131166000 to 2131166009.
     */
    public static int dimenUpperA = 2131166000;
    public static int dimenUpperB = 2131166001;
    public static int dimenUpperC = 2131166002;
    public static int dimenUpperD = 2131166003;
    public static int dimenUpperE = 2131166004;
    public static int dimenUpperF = 2131166005;
    public static int dimenUpperG = 2131166006;
    public static int dimenUpperH = 2131166007;
    public static int dimenUpperI = 2131166008;
    public static int dimenUpperJ = 2131166009;
    public static int dimenUpperK = 2131166014;
    public static int dimenUpperL = 2131166015;
    public static int dimenUpperM = 2131166062;
    public static int dimenUpperN = 2131166063;
    public static int dimenUpperO = 2131166065;
    public static int dimenUpperP = 2131166069;
    public static int dimenUpperQ = 2131166070;
    public static int dimenUpperR = 2131166071;
    public static int dimenUpperS = 2131166083;
    public static int dimenUpperT = 2131166084;
    public static int dimenUpperU = 2131166085;
    public static int dimenUpperV = 2131166086;
    public static int dimenUpperW = 2131166087;
    public static int dimenUpperX = 2131166108;
    public static int dimenUpperY = 2131166110;
    public static int dimenUpperZ = 2131166128;
    /**
     * The plain lower letters are declared interleaved with their 0-suffixed twins, yet they form
     * the lowest run on their own, from dimenLowerA at 2131165300 up to dimenLowerZ at 2131165995.
     */
    public static int dimenLowerA = 2131165300;
    /**
     * The 0-suffixed fields form the highest run, 2131166139 to 2131166202, above dimenUpperZ at
     * 2131166128; dimenLowerD0 through dimenLowerG0 are consecutive, 2131166199 to 2131166202.
     */
    public static int dimenLowerA0 = 2131166139;
    public static int dimenLowerB = 2131165315;
    public static int dimenLowerB0 = 2131166173;
    public static int dimenLowerC = 2131165319;
    public static int dimenLowerC0 = 2131166186;
    public static int dimenLowerD = 2131165320;
    public static int dimenLowerD0 = 2131166199;
    public static int dimenLowerE = 2131165325;
    public static int dimenLowerE0 = 2131166200;
    public static int dimenLowerF = 2131165331;
    public static int dimenLowerF0 = 2131166201;
    public static int dimenLowerG = 2131165340;
    public static int dimenLowerG0 = 2131166202;
    public static int dimenLowerH = 2131165341;
    public static int dimenLowerI = 2131165347;
    public static int dimenLowerJ = 2131165381;
    public static int dimenLowerK = 2131165382;
    public static int dimenLowerL = 2131165385;
    public static int dimenLowerM = 2131165386;
    public static int dimenLowerN = 2131165387;
    public static int dimenLowerO = 2131165447;
    public static int dimenLowerP = 2131165449;
    public static int dimenLowerQ = 2131165451;
    public static int dimenLowerR = 2131165452;
    public static int dimenLowerS = 2131165658;
    public static int dimenLowerT = 2131165840;
    public static int dimenLowerU = 2131165845;
    public static int dimenLowerV = 2131165984;
    public static int dimenLowerW = 2131165985;
    public static int dimenLowerX = 2131165986;
    public static int dimenLowerY = 2131165992;
    public static int dimenLowerZ = 2131165995;
}
