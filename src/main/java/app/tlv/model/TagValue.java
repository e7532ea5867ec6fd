/*
 * Immutable unsigned-byte tag value, checked to 0 to 255 and printed in hex.
 */
package app.tlv.model;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class TagValue extends ReflectiveValue {

    // instances are created here but not kept
    static {
        // Each construction still runs the range check during class initialization, so an
        // out-of-range entry here would make loading the class fail.
        new TagValue(0x01);
        new TagValue(0x02);
        new TagValue(0x03);
        new TagValue(0x10);
        new TagValue(0x11);
        new TagValue(0x12);
        new TagValue(0x13);
        new TagValue(0x14);
        new TagValue(0x15);
    }

    private final int value;

    public TagValue(int value) {
        if (!(value >= 0 && value <= 255)) {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return HexCodec.toHex(value);
    }
}
