/*
 * Exposes one public int constant, layoutId, fixed at compile time.
 */
package app.resourceids;

public final class LayoutIds {
    public static final int layoutId = 2130968950;
}
