/*
 * Holds one fixed literal id and one array id copied from R.array.
 */
package app.resources;

public abstract class LayoutIds {
    public static int layoutA = 0x7f030000;

    public static int titleGradientColors = R.array.title_gradient_colors;
}
