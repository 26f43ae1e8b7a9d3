/*
 * Holds two fixed dimension id literals and two ids copied from R.dimen, as reassignable static
 * ints.
 */
package app.resources;

public abstract class DimenIds {
    public static int dimenA = 0x7f070322;

    public static int dimenB = 0x7f070334;

    public static int bannerMargin = R.dimen.banner_margin;
    public static int minBannerSpace = R.dimen.min_banner_space;
}
