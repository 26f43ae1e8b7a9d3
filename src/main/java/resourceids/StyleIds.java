/*
 * Holds six style resource ids as public, static, non-final integer literals.
 */
package resourceids;

/** Style resource ids. */
public abstract class StyleIds {
    public static int styleA = 2132017157;
    public static int styleB = 2132017372;
    public static int styleC = 2132017613;
    public static int styleD = 2132017702;
    public static int styleE = 2132017714;
    public static int styleF = 2132017715;
}
