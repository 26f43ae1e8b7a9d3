/*
 * Holds layout resource ids in two kinds of fields: letter-named integer literals, and named
 * fields copied from R.layout. All fields are public, static and not final, so any code can
 * reassign them.
 */
package resourceids;

/** Layout resource ids. */
public abstract class LayoutIds {
    /**
     * These literal values are fixed in source, so they stay the same even if a build assigns new
     * layout ids.
     */
    public static int layoutA = 2131558400;
    public static int layoutB = 2131558402;
    public static int layoutC = 2131558403;
    public static int layoutD = 2131558405;
    public static int layoutE = 2131558411;
    public static int layoutF = 2131558412;
    public static int layoutG = 2131558413;
    public static int layoutH = 2131558414;
    public static int layoutI = 2131558415;
    public static int layoutJ = 2131558416;
    public static int layoutK = 2131558417;
    public static int layoutL = 2131558418;
    public static int layoutM = 2131558419;
    public static int layoutN = 2131558421;
    public static int layoutO = 2131558422;
    public static int layoutP = 2131558423;
    public static int layoutQ = 2131558427;
    public static int layoutR = 2131558558;

    /**
     * The fields from here on are read from R.layout when this class initializes, so they follow
     * the ids of the build they were compiled against, unlike the literals above.
     */
    public static int header = com.jalsavan.photoresizer.R.layout.header;
    public static int titleRow = com.jalsavan.photoresizer.R.layout.title_row;
    public static int cardRow = com.jalsavan.photoresizer.R.layout.card_row;
    public static int frameCard = com.jalsavan.photoresizer.R.layout.frame_card;
    public static int imageCard = com.jalsavan.photoresizer.R.layout.image_card;
    public static int pagerLayout = com.jalsavan.photoresizer.R.layout.pager_layout;
    public static int playerSettings = com.jalsavan.photoresizer.R.layout.player_settings;
    public static int itemDetail = com.jalsavan.photoresizer.R.layout.item_detail;
    public static int loading = com.jalsavan.photoresizer.R.layout.loading;
    public static int dialogButtons = com.jalsavan.photoresizer.R.layout.dialog_buttons;
    public static int detailCard = com.jalsavan.photoresizer.R.layout.detail_card;
}
