/*
 * Holds string ids as reassignable static ints: fixed literals sharing the 0x7f0d prefix, followed
 * by six layout ids copied from R.layout at class initialization.
 */
package app.resources;

public abstract class StringIds {
    /**
     * The uppercase-lettered block runs 0x7f0d0052 to 0x7f0d005f and lies above the whole
     * lowercase block, 0x7f0d001c to 0x7f0d0051, so field order does not match value order.
     */
    public static int stringA = 0x7f0d0052;

    public static int stringB = 0x7f0d0054;

    public static int stringC = 0x7f0d0058;

    public static int stringD = 0x7f0d0059;

    public static int stringE = 0x7f0d005a;

    public static int stringF = 0x7f0d005b;

    public static int stringG = 0x7f0d005c;

    public static int stringH = 0x7f0d005f;

    public static int stringLowerA = 0x7f0d001c;

    public static int stringLowerB = 0x7f0d001d;

    public static int stringLowerC = 0x7f0d001e;

    public static int stringLowerD = 0x7f0d001f;

    public static int stringLowerE = 0x7f0d0020;

    public static int stringLowerF = 0x7f0d0021;

    public static int stringLowerG = 0x7f0d0022;

    public static int stringLowerH = 0x7f0d0023;

    public static int stringLowerI = 0x7f0d0025;

    public static int stringLowerJ = 0x7f0d0026;

    public static int stringLowerK = 0x7f0d0027;

    public static int stringLowerL = 0x7f0d0028;

    public static int stringLowerM = 0x7f0d0029;

    public static int stringLowerN = 0x7f0d002a;

    public static int stringLowerO = 0x7f0d002b;

    public static int stringLowerP = 0x7f0d0042;

    public static int stringLowerQ = 0x7f0d0043;

    /**
     * dialogPermission keeps its value position among the lettered fields: 0x7f0d0044 falls
     * between stringLowerQ 0x7f0d0043 and stringLowerS 0x7f0d0045, and dialogSelectMore likewise
     * sits at 0x7f0d0049.
     */
    public static int dialogPermission = 0x7f0d0044;

    public static int stringLowerS = 0x7f0d0045;

    public static int stringLowerT = 0x7f0d0046;

    public static int stringLowerU = 0x7f0d0048;

    public static int dialogSelectMore = 0x7f0d0049;

    public static int stringLowerW = 0x7f0d004a;

    public static int stringLowerX = 0x7f0d004e;

    public static int stringLowerY = 0x7f0d004f;

    public static int stringLowerZ = 0x7f0d0051;

    /**
     * These fields read R.layout, not R.string; the class name does not limit what it holds, so
     * check the R type before passing one of these to a string lookup.
     */
    public static int profileItemLayout = R.layout.profile_item_layout;
    public static int drawerLayout = R.layout.drawer_layout;
    public static int mainLayout = R.layout.main_layout;
    public static int itemPreviewPager = R.layout.item_preview_pager;
    public static int settingsLayout = R.layout.settings_layout;
    public static int listItemLayout = R.layout.list_item_layout;
}
