/*
 * Holds a fixed integer id for a row layout as a named constant.
 */
package app.res;

public final class ResourceIds {
    public static final int rowLayoutId = 2131296438;
}
