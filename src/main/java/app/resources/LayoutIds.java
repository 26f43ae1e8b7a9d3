package app.resources;

/**
 * Holds a single mutable static id; reassigning it changes what every reader gets.
 */
public abstract class LayoutIds {
    public static int layoutA = 0x7f030000;

    // start: named members
    // ui: named members
    // main: named members
    public static int titleGradientColors = R.array.title_gradient_colors;
    // gallery: named members
    // compress: named members
    // resize: named members
    // format: named members
    // crop: named members
    // photos: named members
    // background: named members
}
