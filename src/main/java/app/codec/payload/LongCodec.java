/*
 * Specialises LongCodecBase for INT64_A, with createLongValue wrapping a long into a value through
 * Value.ofInt64.
 */
package app.codec.payload;

import wire.attributes.Value;
import wire.attributes.ValueType;

public final class LongCodec extends LongCodecBase {

    public static final ValueType TYPE = ValueType.INT64_A;

    public LongCodec() {
        super(TYPE);
    }

    @Override
    protected final Value createLongValue(long length) {
        return Value.ofInt64(length);
    }
}
