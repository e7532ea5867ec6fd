/*
 * Specialises IntCodecBase for UINT16_A, with checkLength turning an int into a value through
 * Value.ofUint16.
 */
package app.codec.payload;

import wire.attributes.Value;
import wire.attributes.ValueType;

public final class IntCodec extends IntCodecBase {

    public static final ValueType TYPE = ValueType.UINT16_A;

    public IntCodec() {
        super(TYPE);
    }

    @Override
    protected final Value checkLength(int length) {
        return Value.ofUint16(length);
    }
}
