package app.resources;

/**
 * All ids here share the same upper 16 bits; only the low 16 bits tell them apart.
 */
public abstract class ColorIds {
    public static int colorA = 0x7f060039;

    public static int colorB = 0x7f06003a;

    public static int colorC = 0x7f06004f;

    public static int colorD = 0x7f060059;

    public static int colorE = 0x7f060343;

    public static int colorF = 0x7f06034d;

    public static int colorG = 0x7f060355;

    // start: named members
    // ui: named members
    // main: named members
    // gallery: named members
    // compress: named members
    // resize: named members
    // format: named members
    // crop: named members
    // photos: named members
    // background: named members
}
