/*
 * Immutable 16-bit unsigned value with an optional 8-bit prefix, whose text form joins the prefix,
 * or G when there is none, and the hex-formatted value with a dash.
 */
package codec.value;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public class UInt16Value extends ReflectiveValue {

    private final UInt8Value prefix;
    private final int value;

    public UInt16Value(final UInt8Value prefix, final int value) {
        // Accepts 0 through 65535 inclusive; 65536 or any negative number is rejected before any
        // field is set.
        if (!(value >= 0 && value <= 65535)) {
            throw new IllegalArgumentException("argument out of range (UINT16)");
        }

        // may be 'null'
        this.prefix = prefix;

        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        UInt8Value localPrefix = prefix;
        if (localPrefix == null) {
            builder.append("G");
        } else {
            builder.append(localPrefix);
        }

        builder.append("-").append(HexCodec.formatUint16(value));

        String string = builder.toString();
        return string;
    }

}
