/*
 * Shared four-byte integer codec. Encoding checks the value's type against the stored key type and
 * writes its long as an unsigned 32-bit field. Decoding reads the field into a long and passes it
 * to createLongValue.
 */
package app.codec.payload;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import app.tzdata.ByteOrder;
import wire.attributes.Value;
import wire.attributes.ValueType;
import app.wire.types.WireConstants;
import codec.base.FixedSizeCodec;
import codec.tlv.typed.TypedCodec;

public abstract class LongCodecBase extends FixedSizeCodec<Value> implements TypedCodec {

	public static final ByteOrder ENCODING = WireConstants.byteOrder;

	private final ValueType keyType;

	public LongCodecBase(ValueType keyType) {
		// The fixed size of 4 pairs with the 32-bit field written and read below, not with the 8
		// bytes of a Java long.
		super(4);

		// checks
		if (keyType == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		// store
		this.keyType = keyType;
	}

	protected abstract Value createLongValue(long data);

	@Override
	protected final void encodeInto(Value value, DataWriter dst) throws EncodingException {
		// check and convert
		Value typedData = value;
		if (!this.keyType.equals(typedData.getType())) {
			throw new EncodingException("unsupported type: " + typedData.getType());
		}
		final long primData = typedData.asLong();

		// encode data
		dst.writeUint32(primData, ENCODING);
	}

	@Override
	public final ValueType getKeyType() {
		return this.keyType;
	}

	@Override
	protected final Value decodeBuffer(DataBuffer buffer) {
		// get prim. value
		final long data = buffer.readUint32(ENCODING);

		// construct and return typed data
		return createLongValue(data);
	}

}
