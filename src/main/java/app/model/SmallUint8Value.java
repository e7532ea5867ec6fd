/*
 * Immutable int that the constructor limits to the unsigned 8-bit range 0 to 255, throwing
 * IllegalArgumentException outside it; so -1 and 256 fail, while 0 and 255 pass.
 */
package app.model;

import core.reflect.ReflectiveValue;

public final class SmallUint8Value extends ReflectiveValue {

    private final int value;

    // Instances are built at class load but not kept.
    static {
        new SmallUint8Value(0);
        new SmallUint8Value(1);
        new SmallUint8Value(2);
    }

    public SmallUint8Value(int value) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }

        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
