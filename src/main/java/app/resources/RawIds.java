package app.resources;

/**
 * Holds one mutable static id; reassigning it affects every reader.
 */
public abstract class RawIds {
    public static int rawA = 0x7f100001;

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
