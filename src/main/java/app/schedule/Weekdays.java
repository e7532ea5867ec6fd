/*
 * Immutable seven-bit day set; NONE has no bit set, and ALL has bits 0..6 set.
 */
package app.schedule;

import core.reflect.ReflectiveValue;
import app.tzdata.Preconditions;

public final class Weekdays extends ReflectiveValue {
    public static final Weekdays NONE = new Weekdays(0);
    public static final Weekdays ALL = new Weekdays(127);
    private final int bits;

    public Weekdays(int bits) {
        // 127 is the largest seven-bit value, matching the mask the codecs apply when decoding.
        Preconditions.checkRange(bits, 0, 127);
        this.bits = bits;
    }

    public final int getBits() {
        return this.bits;
    }
}
