/*
 * Holds drawable resource ids as public static integer literals, split into an uppercase-lettered
 * group and a lowercase-lettered group. The class is abstract and has only static members, so
 * callers use the fields directly without an instance. The fields are not final, so any code can
 * reassign them, and later readers will see the new value.
 */
package resourceids;

/** Drawable resource ids. */
public abstract class DrawableIds {
    /**
     * Within the uppercase group each value is one more than the last, except that no field here
     * holds the value between drawableUpperJ (2131230830) and drawableUpperK (2131230832).
     */
    public static int drawableUpperA = 2131230821;
    public static int drawableUpperB = 2131230822;
    public static int drawableUpperC = 2131230823;
    public static int drawableUpperD = 2131230824;
    public static int drawableUpperE = 2131230825;
    public static int drawableUpperF = 2131230826;
    public static int drawableUpperG = 2131230827;
    public static int drawableUpperH = 2131230828;
    public static int drawableUpperI = 2131230829;
    public static int drawableUpperJ = 2131230830;
    public static int drawableUpperK = 2131230832;
    public static int drawableUpperL = 2131230833;
    public static int drawableUpperM = 2131230834;
    public static int drawableUpperN = 2131230835;
    public static int drawableUpperO = 2131230836;
    public static int drawableUpperP = 2131230837;
    public static int drawableUpperQ = 2131230838;
    public static int drawableUpperR = 2131230839;
    public static int drawableUpperS = 2131230840;
    /**
     * The lowercase values run from 2131230763 to 2131230815 with gaps, and all of them are below
     * the uppercase group's values.
     */
    public static int drawableLowerA = 2131230763;
    public static int drawableLowerB = 2131230765;
    public static int drawableLowerC = 2131230766;
    public static int drawableLowerD = 2131230767;
    public static int drawableLowerE = 2131230770;
    public static int drawableLowerF = 2131230771;
    public static int drawableLowerG = 2131230772;
    public static int drawableLowerH = 2131230773;
    public static int drawableLowerI = 2131230778;
    public static int drawableLowerJ = 2131230779;
    public static int drawableLowerK = 2131230780;
    public static int drawableLowerL = 2131230782;
    public static int drawableLowerM = 2131230783;
    public static int drawableLowerN = 2131230784;
    public static int drawableLowerO = 2131230787;
    public static int drawableLowerP = 2131230789;
    public static int drawableLowerQ = 2131230790;
    public static int drawableLowerR = 2131230792;
    public static int drawableLowerS = 2131230793;
    public static int drawableLowerT = 2131230794;
    public static int drawableLowerU = 2131230800;
    public static int drawableLowerV = 2131230811;
    public static int drawableLowerW = 2131230812;
    public static int drawableLowerX = 2131230813;
    public static int drawableLowerY = 2131230814;
    public static int drawableLowerZ = 2131230815;
}
