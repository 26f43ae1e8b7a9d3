/*
 * Holds color ids as reassignable static ints: seven fixed literals sharing the 0x7f06 prefix,
 * then five copied from R.color when the class initializes.
 */
package app.resources;

public abstract class ColorIds {
    /**
     * The literal values are fixed in this source and do not follow R, unlike the R-backed fields
     * further down.
     */
    public static int colorA = 0x7f060039;

    public static int colorB = 0x7f06003a;

    public static int colorC = 0x7f06004f;

    public static int colorD = 0x7f060059;

    public static int colorE = 0x7f060343;

    public static int colorF = 0x7f06034d;

    public static int colorG = 0x7f060355;

    public static int drawerScrim = R.color.drawer_scrim;
    public static int tab_selected_text = R.color.tab_selected_text;
    public static int tab_unselected_text = R.color.tab_unselected_text;
    public static int selectedTint = R.color.colorAccent;
    public static int defaultTint = R.color.color_heading;
}
