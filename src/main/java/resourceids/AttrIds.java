/*
 * Holds attribute resource ids as public static integer literals in two letter-named groups,
 * uppercase and lowercase. The fields are not final, so any code can reassign them. Because they
 * are not compile-time constants, readers fetch the current value at run time instead of having it
 * inlined.
 */
package resourceids;

/** Attribute resource ids. */
public abstract class AttrIds {
    /**
     * These literals are not linked to the generated R class, so they keep these exact values even
     * if a build assigns different ids.
     */
    public static int attrUpperA = 2130968997;
    public static int attrUpperB = 2130969160;
    public static int attrUpperC = 2130969305;
    public static int attrUpperD = 2130969306;
    public static int attrUpperE = 2130969499;
    public static int attrUpperF = 2130969536;
    public static int attrUpperG = 2130969538;
    public static int attrUpperH = 2130969566;
    public static int attrUpperI = 2130969612;
    public static int attrUpperJ = 2130969661;
    public static int attrUpperK = 2130969807;
    public static int attrUpperL = 2130969808;
    /**
     * In this lowercase group the values rise with the letter from attrLowerA to attrLowerZ, and
     * every one is below the uppercase group's values.
     */
    public static int attrLowerA = 2130968580;
    public static int attrLowerB = 2130968581;
    public static int attrLowerC = 2130968583;
    public static int attrLowerD = 2130968587;
    public static int attrLowerE = 2130968588;
    public static int attrLowerF = 2130968602;
    public static int attrLowerG = 2130968606;
    public static int attrLowerH = 2130968609;
    public static int attrLowerI = 2130968610;
    public static int attrLowerJ = 2130968621;
    public static int attrLowerK = 2130968622;
    public static int attrLowerL = 2130968623;
    public static int attrLowerM = 2130968641;
    public static int attrLowerN = 2130968730;
    public static int attrLowerO = 2130968758;
    public static int attrLowerP = 2130968769;
    public static int attrLowerQ = 2130968828;
    public static int attrLowerR = 2130968830;
    public static int attrLowerS = 2130968832;
    public static int attrLowerT = 2130968833;
    public static int attrLowerU = 2130968834;
    public static int attrLowerV = 2130968860;
    public static int attrLowerW = 2130968884;
    public static int attrLowerX = 2130968964;
    public static int attrLowerY = 2130968987;
    public static int attrLowerZ = 2130968991;
}
