/*
 * Immutable unsigned-byte quality score, ordered by its numeric value and printed in decimal,
 * unlike the hex-printed tag, level and ID types.
 */
package app.tlv.model;

import core.reflect.ReflectiveValue;

public final class Quality extends ReflectiveValue implements Comparable<Quality> {

    private final int value;

    public Quality(int value) {
        if (!(value >= 0 && value <= 255)) {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }
        this.value = value;
    }

    @Override
    public int compareTo(Quality other) {
        // A null argument compares as smaller than any quality instead of throwing.
        if (other == null) {
            return 1;
        }
        return Integer.compare(this.value, other.value);
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
