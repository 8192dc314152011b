/*
 * Keeps id-named int values as static, non-final fields of an abstract holder; they are read by
 * name at run time and are open to reassignment. All values lie between 2131296439 and 2131296926,
 * above every value in the dimen holder and below every layout value, so no number here repeats
 * one from those holders.
 */
package app.resources;

public abstract class IdIds {
    /**
     * Upper values start at 2131296689, just past idLowerZ at 2131296686, and climb to idUpperR at
     * 2131296926; idUpperL through idUpperQ are six consecutive values, 2131296897 to 2131296902.
     */
    public static int idUpperA = 2131296689;
    public static int idUpperB = 2131296691;
    public static int idUpperC = 2131296692;
    public static int idUpperD = 2131296696;
    public static int idUpperE = 2131296698;
    public static int idUpperF = 2131296702;
    public static int idUpperG = 2131296827;
    public static int idUpperH = 2131296838;
    public static int idUpperI = 2131296839;
    public static int idUpperJ = 2131296894;
    public static int idUpperK = 2131296895;
    public static int idUpperL = 2131296897;
    public static int idUpperM = 2131296898;
    public static int idUpperN = 2131296899;
    public static int idUpperO = 2131296900;
    public static int idUpperP = 2131296901;
    public static int idUpperQ = 2131296902;
    public static int idUpperR = 2131296926;
    /**
     * The lower run ascends from 2131296439 and ends with idLowerV to idLowerZ, which are
     * consecutive, 2131296682 to 2131296686.
     */
    public static int idLowerA = 2131296439;
    public static int idLowerB = 2131296450;
    public static int idLowerC = 2131296452;
    public static int idLowerD = 2131296460;
    public static int idLowerE = 2131296485;
    public static int idLowerF = 2131296486;
    public static int idLowerG = 2131296554;
    public static int idLowerH = 2131296613;
    public static int idLowerI = 2131296651;
    public static int idLowerJ = 2131296652;
    public static int idLowerK = 2131296653;
    public static int idLowerL = 2131296656;
    public static int idLowerM = 2131296658;
    public static int idLowerN = 2131296659;
    public static int idLowerO = 2131296661;
    public static int idLowerP = 2131296668;
    public static int idLowerQ = 2131296675;
    public static int idLowerR = 2131296677;
    public static int idLowerS = 2131296678;
    public static int idLowerT = 2131296679;
    public static int idLowerU = 2131296680;
    public static int idLowerV = 2131296682;
    public static int idLowerW = 2131296683;
    public static int idLowerX = 2131296684;
    public static int idLowerY = 2131296685;
    public static int idLowerZ = 2131296686;
}
