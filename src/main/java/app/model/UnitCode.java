/*
 * Immutable int limited to 0 to 255, with IllegalArgumentException outside that range. ONE is the
 * only instance kept as a constant, and AddressedRecord uses UnitCode as its tag.
 */
package app.model;

import core.reflect.ReflectiveValue;

public final class UnitCode extends ReflectiveValue {

    public static final UnitCode ONE = new UnitCode(1);

    private final int value;

    // Instances are built at class load but not kept.
    static {
        new UnitCode(2);
        new UnitCode(3);
        new UnitCode(4);
        new UnitCode(5);
    }

    public UnitCode(int value) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }

        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
