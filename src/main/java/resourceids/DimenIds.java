/*
 * Holds nine dimension resource ids as public, static, non-final integer literals, which callers
 * can read without creating an instance.
 */
package resourceids;

/** Dimension resource ids. */
public abstract class DimenIds {
    public static int dimenA = 2131165206;
    public static int dimenB = 2131165207;
    public static int dimenC = 2131165243;
    public static int dimenD = 2131165244;
    public static int dimenE = 2131165245;
    public static int dimenF = 2131166018;
    public static int dimenG = 2131166019;
    public static int dimenH = 2131166021;
    public static int dimenI = 2131166022;
}
