package app.codec.payload;

import app.codec.SizedByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.tzdata.bytes.ByteSequence;
import wire.attributes.Value;
import wire.attributes.ValueType;
import app.region.RegionInfo;
import app.region.codec.ResponseFactory;
import codec.tlv.typed.TypedCodec;

/**
 * Converts between RegionInfo and the ITEM_LIST wire value through the given SizedByteCodec. Here
 * encode turns raw bytes into a Value, and decode turns a Value back into bytes.
 */
public final class DecimalPayloadCodec implements TypedCodec {

    public static final ValueType TYPE = ValueType.ITEM_LIST;

    protected final SizedByteCodec<RegionInfo> serializer;

    public DecimalPayloadCodec() {
        this(new ResponseFactory());
    }

    private DecimalPayloadCodec(SizedByteCodec<RegionInfo> serializer) {
        this.serializer = serializer;
    }

    @Override
    public final Value fromBuffer(ByteSequence input) throws CodecException {
        if (input == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        RegionInfo result = serializer.fromBuffer(input);
        return Value.ofItemList(result);
    }

    @Override
    public final Value decode(byte[] source) throws CodecException {
        // The cast runs first, so a non-byte[] source throws ClassCastException. A null passes the
        // cast and is caught by the check below.
        byte[] data = source;
        if (data == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        return Value.ofItemList(serializer.decode(data));
    }

    @Override
    public final ValueType getKeyType() {
        return TYPE;
    }

    @Override
    public final byte[] encode(Value value) throws CodecException {
        Value source = value;
        // The type is checked before asItems, so any other type fails with EncodingException.
        if (!TYPE.equals(source.getType())) {
            throw new EncodingException("unsupported type: " + source.getType());
        }

        RegionInfo data = source.asItems();
        return serializer.encode(data);
    }
}
