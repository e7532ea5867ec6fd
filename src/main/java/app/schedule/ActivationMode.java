/*
 * Immutable mode value limited to 0..7 by its constructor, with DEFAULT at 0. WeekdayScheduleCodec
 * stores it in the top three bits of a byte.
 */
package app.schedule;

import core.reflect.ReflectiveValue;
import app.tzdata.Preconditions;
import app.tzdata.hex.HexCodec;

public final class ActivationMode extends ReflectiveValue {
    public static final ActivationMode DEFAULT = new ActivationMode(0);
    private final int value;

    public ActivationMode(int value) {
        // The 0..7 bound matches the three bits the codec has for this value.
        Preconditions.checkRange(value, 0, 7);
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return HexCodec.format(this.value);
    }

    // Created during class initialization; the instances are not kept.
    static {
        new ActivationMode(1);
        new ActivationMode(2);
    }
}
