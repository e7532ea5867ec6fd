/*
 * Immutable int limited to 0 to 255 by the constructor, which throws IllegalArgumentException
 * outside that range. Shared constants cover 255 as MAX, 0 as MIN, and the values one to five;
 * DeviceSettings takes MAX as its default mode.
 */
package app.model;

import core.reflect.ReflectiveValue;

public final class Uint8Value extends ReflectiveValue {

    public static final Uint8Value MAX = new Uint8Value(0xFF);
    public static final Uint8Value MIN = new Uint8Value(0);

    public static final Uint8Value ONE = new Uint8Value(1);
    public static final Uint8Value TWO = new Uint8Value(2);
    public static final Uint8Value THREE = new Uint8Value(3);
    public static final Uint8Value FOUR = new Uint8Value(4);
    public static final Uint8Value FIVE = new Uint8Value(5);

    private final int value;

    public Uint8Value(int value) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }

        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
