/*
 * Holds one fixed integer resource id as a shared constant.
 */
package app.work;

public final class ResourceIds {

    public static final int DEFAULT_RESOURCE_ID = 2131034119;
}
