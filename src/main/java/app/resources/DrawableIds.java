/*
 * Holds drawable ids as reassignable static ints: fourteen fixed literals sharing the 0x7f08
 * prefix, then thirteen ids copied from R.drawable during class initialization.
 */
package app.resources;

public abstract class DrawableIds {
    /**
     * The literals ascend in field order but are not contiguous: drawableA 0x7f0800b0 and
     * drawableB 0x7f0800b1 are neighbours, then drawableC jumps to 0x7f0800c7.
     */
    public static int drawableA = 0x7f0800b0;

    public static int drawableB = 0x7f0800b1;

    public static int drawableC = 0x7f0800c7;

    public static int drawableD = 0x7f0800c8;

    public static int drawableE = 0x7f0800cf;

    public static int drawableF = 0x7f0800da;

    public static int drawableG = 0x7f0800e7;

    public static int drawableH = 0x7f0800e8;

    public static int drawableI = 0x7f0800e9;

    public static int drawableJ = 0x7f0800f9;

    public static int drawableK = 0x7f080102;

    public static int drawableL = 0x7f08010c;

    public static int drawableM = 0x7f08016d;

    public static int drawableN = 0x7f08016e;

    /**
     * These fields are static and not final, so an assignment anywhere replaces the value for
     * every later reader, and none of them can serve as a switch case label.
     */
    public static int firstItemThumbnail = R.drawable.gallery_camera;
    public static int imageIcon = R.drawable.gallery_image_icon;
    public static int videoIcon = R.drawable.gallery_video_icon;
    public static int imagePlaceholder = R.drawable.gallery_placeholder;
    public static int compressDirBadge = R.drawable.gallery_badge_compress;
    public static int resizeDirBadge = R.drawable.gallery_badge_resize;
    public static int cropDirBadge = R.drawable.gallery_badge_crop;
    public static int tab_selected = R.drawable.tab_selected;
    public static int tab_unselected = R.drawable.tab_unselected;
    public static int selectAll = R.drawable.ic_select_all;
    public static int dropdownOpen = R.drawable.ic_up_arrow;
    public static int dropdownClosed = R.drawable.ic_down_arrow;
    public static int thumbPlaceholder = R.drawable.photos_thumb;
}
