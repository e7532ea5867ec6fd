/*
 * Immutable level held as an int, which the constructor passes through Preconditions.checkRange
 * with bounds 0 and 3. LOW, MID and HIGH are shared instances for 0, 1 and 2.
 */
package app.model;

import app.tzdata.Preconditions;
import core.reflect.ReflectiveValue;

public final class Bit2Level extends ReflectiveValue {

    public static final Bit2Level LOW = new Bit2Level(0);
    public static final Bit2Level MID = new Bit2Level(1);
    public static final Bit2Level HIGH = new Bit2Level(2);

    private final int value;

    public Bit2Level(int value) {
        Preconditions.checkRange(value, 0, 3);
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
