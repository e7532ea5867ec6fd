/*
 * Immutable count of minutes, ordered by that count, with MIDNIGHT at 0 and END_OF_DAY at 1439.
 */
package app.schedule;

import core.reflect.ReflectiveValue;
import app.tzdata.Preconditions;

public final class TimeOfDay extends ReflectiveValue
        implements Comparable {
    public static final TimeOfDay MIDNIGHT = new TimeOfDay(0);
    public static final TimeOfDay END_OF_DAY = new TimeOfDay(1439);

    private final int minutes;

    public TimeOfDay(int value) {
        // 4095 is the largest 12-bit value, the width both codecs use to pack a time.
        Preconditions.checkRange(value, 0, 4095);
        this.minutes = value;
    }

    @Override
    public final int compareTo(Object other) {
        TimeOfDay time = (TimeOfDay) other;
        if (time != null)
            return Integer.compare(this.minutes, time.minutes);
        // A null argument sorts before this instance. Any object that is not a TimeOfDay fails the
        // cast with ClassCastException.
        return 1;
    }

    public final int getMinutes() {
        return minutes;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.minutes);
    }
}
