/*
 * Exposes one public int constant, dimenId, fixed at compile time.
 */
package app.resourceids;

public final class DimenIds {
    public static final int dimenId = 2131165286;
}
