/*
 * Passes raw bytes through the TypedCodec interface as BYTES values, with no inner serializer.
 * Decoding turns the input into a Block and wraps it with Value.ofBytes; encoding checks the type
 * and returns the Block's bytes from toArray.
 */
package app.codec.payload;

import app.codec.error.EncodingException;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;
import wire.attributes.Value;
import wire.attributes.ValueType;
import codec.tlv.typed.TypedCodec;

public final class ByteArrayPayloadCodec implements TypedCodec {

    public static final ValueType TYPE = ValueType.BYTES;

    @Override
    public final Value fromBuffer(ByteSequence input) {
        if (input == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // The buffer is first turned into an array and then handed to Block.copyOf, whereas decode
        // goes through Block.wrapBytes instead.
        Block result = Block.copyOf(input.toArray());
        return Value.ofBytes(result);
    }

    @Override
    public final Value decode(byte[] source) {
        byte[] data = source;
        if (data == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        return Value.ofBytes(Block.wrapBytes(data));
    }

    @Override
    public final ValueType getKeyType() {
        return TYPE;
    }

    @Override
    public final byte[] encode(Value value) throws EncodingException {
        Value source = value;
        // Values that are not BYTES are refused with EncodingException; a null value throws
        // NullPointerException here.
        if (!TYPE.equals(source.getType())) {
            throw new EncodingException("unsupported type: " + source.getType());
        }

        Block data = source.asBytes();
        return data.toArray();
    }
}
