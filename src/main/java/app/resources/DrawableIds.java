package app.resources;

/**
 * Static, non-final ids; all share the upper 16 bits 0x7f08, and no two fields hold the same
 * value.
 */
public abstract class DrawableIds {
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
