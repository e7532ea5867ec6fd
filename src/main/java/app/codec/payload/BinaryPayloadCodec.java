/*
 * Adapts a SizedByteCodec for ScheduleConfig to the TypedCodec interface, so that ScheduleConfig
 * data is carried as values of type ARRAY_A. Decoding works the same way from a ByteSequence or a
 * byte array: the input goes to the serializer, and the result is wrapped with Value.ofArrayA.
 * Encoding checks the value's type, unwraps it with asArrayA and hands it back to the serializer.
 * The serializer is fixed at construction and shared by every call.
 */
package app.codec.payload;

import app.codec.SizedByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.schedule.ScheduleConfig;
import app.schedule.codec.ScheduleConfigCodec;
import app.tzdata.bytes.ByteSequence;
import wire.attributes.Value;
import wire.attributes.ValueType;
import codec.tlv.typed.TypedCodec;

public final class BinaryPayloadCodec implements TypedCodec {

    public static final ValueType TYPE = ValueType.ARRAY_A;

    protected final SizedByteCodec<ScheduleConfig> serializer;

    public BinaryPayloadCodec() {
        // The public constructor always uses a new ScheduleConfigCodec; the private constructor is
        // the only way to supply a different serializer.
        this(new ScheduleConfigCodec());
    }

    private BinaryPayloadCodec(SizedByteCodec<ScheduleConfig> serializer) {
        this.serializer = serializer;
    }

    @Override
    public final Value fromBuffer(ByteSequence input) throws CodecException {
        if (input == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        ScheduleConfig result = serializer.fromBuffer(input);
        return Value.ofArrayA(result);
    }

    @Override
    public final Value decode(byte[] source) throws CodecException {
        byte[] data = source;
        if (data == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        return Value.ofArrayA(serializer.decode(data));
    }

    @Override
    public final ValueType getKeyType() {
        return TYPE;
    }

    @Override
    public final byte[] encode(Value value) throws CodecException {
        Value source = value;
        // A value of any other type is rejected with EncodingException before it is unwrapped; a
        // null value fails earlier, with NullPointerException from getType.
        if (!TYPE.equals(source.getType())) {
            throw new EncodingException("unsupported type: " + source.getType());
        }

        ScheduleConfig data = source.asArrayA();
        return serializer.encode(data);
    }
}
