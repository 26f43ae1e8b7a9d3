/*
 * Holds four fixed attribute id literals and two ids read from R.anim, all as reassignable static
 * ints.
 */
package app.resources;

public abstract class AttrIds {
    public static int attrA = 0x7f01001f;

    public static int attrB = 0x7f010021;

    public static int attrC = 0x7f010025;

    public static int attrD = 0x7f010041;

    public static int zoomInZoomOut = R.anim.zoom_in_zoom_out;
    public static int zoomOutZoomIn = R.anim.zoom_out_zoom_in;
}
