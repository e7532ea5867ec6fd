/*
 * Exposes one int constant, assigned once in a static initializer.
 */
package sdk.core;

public final class ResourceIds {
    public static final int argo_tzdata;

    static {
        argo_tzdata = 2131886080;
    }
}
