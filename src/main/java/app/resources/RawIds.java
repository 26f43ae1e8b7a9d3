/*
 * Holds a single fixed raw resource id literal as a reassignable static int.
 */
package app.resources;

public abstract class RawIds {
    public static int rawA = 0x7f100001;
}
