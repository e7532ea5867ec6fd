/*
 * Final 8-bit unsigned value limited to 0 through 255, printed through HexCodec's UINT8 formatter.
 */
package codec.value;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class UInt8Literal extends ReflectiveValue {

    static {
        // Building one instance at class load with the top of the accepted range runs the
        // constructor's range check during initialization.
        new UInt8Literal(255);
    }

    private final int value;

    public UInt8Literal(final int value) {
        if (!(value >= 0 && value <= 255)) {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }

        this.value = value;
    }

    @Override
    public final String toString() {
        String string = HexCodec.formatUint8(value);
        return string;
    }

}
