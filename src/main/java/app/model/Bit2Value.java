/*
 * Immutable int checked by Preconditions.checkRange with bounds 0 and 3; OFF and ON are shared
 * instances for 0 and 1.
 */
package app.model;

import app.tzdata.Preconditions;
import core.reflect.ReflectiveValue;

public final class Bit2Value extends ReflectiveValue {

    public static final Bit2Value OFF = new Bit2Value(0);
    public static final Bit2Value ON = new Bit2Value(1);

    private final int value;

    public Bit2Value(int value) {
        Preconditions.checkRange(value, 0, 3);
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
