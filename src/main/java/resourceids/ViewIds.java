/*
 * Holds view resource ids as public static integer literals, grouped by uppercase and lowercase
 * letters. The fields are not final, so any code can reassign them, and readers fetch the value at
 * run time rather than having it inlined.
 */
package resourceids;

/** View id resource ids. */
public abstract class ViewIds {
    /**
     * Every uppercase value is above every lowercase value. viewUpperA (2131362462) is larger than
     * viewLowerZ (2131362434).
     */
    public static int viewUpperA = 2131362462;
    public static int viewUpperB = 2131362463;
    public static int viewUpperC = 2131362479;
    public static int viewUpperD = 2131362480;
    public static int viewUpperE = 2131362481;
    public static int viewUpperF = 2131362486;
    /**
     * In the lowercase group the values rise with the letter but have gaps, so neighbouring
     * letters are not always consecutive ids.
     */
    public static int viewLowerA = 2131361844;
    public static int viewLowerB = 2131361845;
    public static int viewLowerC = 2131361846;
    public static int viewLowerD = 2131361849;
    public static int viewLowerE = 2131361850;
    public static int viewLowerF = 2131361852;
    public static int viewLowerG = 2131361856;
    public static int viewLowerH = 2131361858;
    public static int viewLowerI = 2131361859;
    public static int viewLowerJ = 2131361869;
    public static int viewLowerK = 2131361910;
    public static int viewLowerL = 2131361942;
    public static int viewLowerM = 2131361943;
    public static int viewLowerN = 2131361953;
    public static int viewLowerO = 2131361954;
    public static int viewLowerP = 2131361968;
    public static int viewLowerQ = 2131362051;
    public static int viewLowerR = 2131362230;
    public static int viewLowerS = 2131362315;
    public static int viewLowerT = 2131362377;
    public static int viewLowerU = 2131362378;
    public static int viewLowerV = 2131362379;
    public static int viewLowerW = 2131362396;
    public static int viewLowerX = 2131362410;
    public static int viewLowerY = 2131362413;
    public static int viewLowerZ = 2131362434;
}
