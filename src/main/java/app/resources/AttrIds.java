/*
 * Holds named int values as fields of an abstract holder, which cannot be instantiated directly;
 * other code reads them by name, and nothing here computes or checks them. The fields are static
 * but not final, so they are not compile-time constants. Java reads them at run time instead of
 * copying them into callers, they cannot serve as switch case labels, and any code may reassign
 * one, which changes what every later reader sees.
 */
package app.resources;

public abstract class AttrIds {
    /**
     * The upper run climbs from here and sits just above the lower one: attrLowerZ is 2130969514
     * and attrUpperA is 2130969515. No two fields in this holder share a value, so a new value
     * must stay clear of both runs.
     */
    public static int attrUpperA = 2130969515;
    public static int attrUpperB = 2130969516;
    public static int attrUpperC = 2130969520;
    public static int attrUpperD = 2130969521;
    public static int attrUpperE = 2130969522;
    public static int attrUpperF = 2130969524;
    public static int attrUpperG = 2130969528;
    public static int attrUpperH = 2130969544;
    public static int attrUpperI = 2130969558;
    public static int attrUpperJ = 2130969562;
    public static int attrUpperK = 2130969681;
    public static int attrUpperL = 2130969692;
    public static int attrUpperM = 2130969730;
    public static int attrUpperN = 2130969759;
    public static int attrUpperO = 2130969760;
    public static int attrUpperP = 2130969762;
    public static int attrUpperQ = 2130969763;
    public static int attrUpperR = 2130969764;
    public static int attrUpperS = 2130969765;
    public static int attrUpperT = 2130969870;
    public static int attrUpperU = 2130969904;
    public static int attrUpperV = 2130970037;
    /**
     * The lower run ascends from 2130968640 to 2130969514, and every value in it is below every
     * upper value, although it is declared after them.
     */
    public static int attrLowerA = 2130968640;
    public static int attrLowerB = 2130968713;
    public static int attrLowerC = 2130968800;
    public static int attrLowerD = 2130968867;
    public static int attrLowerE = 2130968883;
    public static int attrLowerF = 2130968890;
    public static int attrLowerG = 2130968958;
    public static int attrLowerH = 2130969046;
    public static int attrLowerI = 2130969047;
    public static int attrLowerJ = 2130969048;
    public static int attrLowerK = 2130969142;
    public static int attrLowerL = 2130969262;
    public static int attrLowerM = 2130969263;
    public static int attrLowerN = 2130969425;
    public static int attrLowerO = 2130969426;
    public static int attrLowerP = 2130969440;
    public static int attrLowerQ = 2130969448;
    public static int attrLowerR = 2130969451;
    public static int attrLowerS = 2130969461;
    public static int attrLowerT = 2130969468;
    public static int attrLowerU = 2130969492;
    public static int attrLowerV = 2130969506;
    public static int attrLowerW = 2130969509;
    public static int attrLowerX = 2130969510;
    public static int attrLowerY = 2130969512;
    public static int attrLowerZ = 2130969514;
}
