/*
 * Wraps an int handle that is compared numerically and printed through HexCodec.
 */
package app.ble.common;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class AttributeHandle extends ReflectiveValue implements Comparable {
    private int value;

    @Override
    public final int compareTo(final Object o) {
        // A non-handle argument throws ClassCastException here. A null argument returns 1, so null
        // sorts below every handle.
        final AttributeHandle other = (AttributeHandle) o;

        if (other == null) {
            return 1;
        } else {
            return Integer.compare(this.value, other.value);
        }
    }

    public final int getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return HexCodec.toHex(this.value);
    }
}
