/*
 * Shared two-byte integer codec. Encoding checks the value's type against the stored key type and
 * writes its int as an unsigned 16-bit field. Decoding reads that field back and passes it to the
 * subclass's checkLength to build the value.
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

public abstract class IntCodecBase extends FixedSizeCodec<Value> implements TypedCodec {

	/**
	 * Byte order shared by every subclass for both reading and writing, so the two directions
	 * agree.
	 */
	public static final ByteOrder ENCODING = WireConstants.byteOrder;

	private final ValueType keyType;


	public IntCodecBase(ValueType keyType) {
		// The fixed size of 2 pairs with the 16-bit field written and read below.
		super(2);

		// checks
		if (keyType == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		// store
		this.keyType = keyType;
	}


	protected abstract Value checkLength(int length);


	@Override
	protected final void encodeInto(Value value, DataWriter dst) throws EncodingException {
		// check and convert
		Value typedData = value;
		if (!this.keyType.equals(typedData.getType())) {
			throw new EncodingException("unsupported type: " + typedData.getType());
		}
		final int primData = typedData.asInteger();

		// encode data
		dst.writeUint16(primData, ENCODING);
	}

	@Override
	public final ValueType getKeyType() {
		return this.keyType;
	}

	@Override
	protected final Value decodeBuffer(DataBuffer buffer) {
		// get prim. value
		final int data = buffer.readUint16(ENCODING);

		// construct and return typed data
		return checkLength(data);
	}

}
