/*
 * Immutable counterpart of ActivationMode for the deactivation side of a WeekdaySchedule: a 0..7
 * value, DEFAULT 0, printed through HexCodec.format.
 */
package app.schedule;

import core.reflect.ReflectiveValue;
import app.tzdata.Preconditions;
import app.tzdata.hex.HexCodec;

public final class DeactivationMode extends ReflectiveValue {
    public static final DeactivationMode DEFAULT = new DeactivationMode(0);
    private final int value;

    public DeactivationMode(int value) {
        // Three-bit range, because WeekdayScheduleCodec shifts this value into bits 5..7 of a
        // byte.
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
}
