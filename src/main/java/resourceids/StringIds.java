/*
 * Holds string resource ids in two kinds of fields: letter-named integer literals, and named
 * fields copied from R.string. All fields are public, static and not final.
 */
package resourceids;

/** String resource ids. */
public abstract class StringIds {
    /**
     * These literals keep their values no matter which ids a build assigns to string resources.
     */
    public static int stringA = 2131951631;
    public static int stringB = 2131951636;
    public static int stringC = 2131951637;
    public static int stringD = 2131951638;
    public static int stringE = 2131951639;
    public static int stringF = 2131951640;
    public static int stringG = 2131951641;
    public static int stringH = 2131951642;
    public static int stringI = 2131951643;
    public static int stringJ = 2131951644;
    public static int stringK = 2131951645;
    public static int stringL = 2131951646;
    public static int stringM = 2131951647;

    /**
     * The fields from here on take their values from R.string, so they follow the ids of the build
     * they were compiled against.
     */
    public static int message_bottom_default = com.jalsavan.photoresizer.R.string.message_bottom_default;
    public static int message_compressing = com.jalsavan.photoresizer.R.string.message_compressing;
    public static int selected_images_count = com.jalsavan.photoresizer.R.string.selected_images_count;
    public static int mode_very_fast = com.jalsavan.photoresizer.R.string.mode_very_fast;
    public static int mode_fast = com.jalsavan.photoresizer.R.string.mode_fast;
    public static int mode_medium = com.jalsavan.photoresizer.R.string.mode_medium;
    public static int mode_slow = com.jalsavan.photoresizer.R.string.mode_slow;
    public static int message_select_minimum = com.jalsavan.photoresizer.R.string.message_select_minimum;
}
