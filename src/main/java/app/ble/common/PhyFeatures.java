/*
 * Value type grouping boolean queries about periodic, extended and legacy advertising support.
 */
package app.ble.common;

import core.reflect.ReflectiveValue;

public final class PhyFeatures extends ReflectiveValue {
    public final boolean supportsPeriodicAdvertising() {
        throw null;
    }

    public final boolean supportsExtendedAdvertising() {
        throw null;
    }

    public final boolean supportsLegacyAdvertising() {
        throw null;
    }
}
