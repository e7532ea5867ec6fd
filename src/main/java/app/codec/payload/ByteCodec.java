/*
 * Specialises SmallIntCodecBase for UINT8_A, with checkLength turning an int into a value through
 * Value.ofUint8.
 */
package app.codec.payload;

import wire.attributes.Value;
import wire.attributes.ValueType;

public final class ByteCodec extends SmallIntCodecBase {

    public static final ValueType TYPE = ValueType.UINT8_A;

    public ByteCodec() {
        super(TYPE);
    }

    @Override
    protected final Value checkLength(int length) {
        return Value.ofUint8(length);
    }
}
