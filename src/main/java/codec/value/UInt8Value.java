/*
 * Non-final 8-bit unsigned value limited to 0 through 255, whose toString, open to overriding,
 * yields HexCodec's UINT8 format.
 */
package codec.value;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public class UInt8Value extends ReflectiveValue {

    static {
        new UInt8Value(255);
    }

    private final int value;

    public UInt8Value(final int value) {
        // For example 255 passes, while 256 or -1 throws.
        if (!(value >= 0 && value <= 255)) {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }

        this.value = value;
    }

    @Override
    public String toString() {
        String string = HexCodec.formatUint8(value);
        return string;
    }

}
