/*
 * Shared one-byte boolean codec. Encoding checks the value's type against the key type given to
 * the constructor and writes its boolean. Decoding reads a boolean and lets the subclass build the
 * value.
 */
package app.codec.payload;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import wire.attributes.Value;
import wire.attributes.ValueType;
import codec.base.FixedSizeCodec;
import codec.tlv.typed.TypedCodec;

public abstract class BooleanCodecBase extends FixedSizeCodec<Value> implements TypedCodec {

	private final ValueType keyType;


	public BooleanCodecBase(ValueType keyType) {
		// The fixed size of 1 pairs with the single boolean written by encodeInto and read by
		// decodeBuffer.
		super(1);

		// checks
		if (keyType == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		// store
		this.keyType = keyType;
	}


	/**
	 * Subclass hook that decides which Value factory wraps the decoded boolean.
	 */
	protected abstract Value createBooleanValue(boolean data);


	@Override
	protected final void encodeInto(Value value, DataWriter dst) throws EncodingException {
		// check and convert
		Value typedData = value;
		if (!this.keyType.equals(typedData.getType())) {
			throw new EncodingException("unsupported type: " + typedData.getType());
		}
		final boolean primData = typedData.asBoolean();

		// encode data
		dst.writeBoolean(primData);
	}

	@Override
	public final ValueType getKeyType() {
		return this.keyType;
	}

	@Override
	protected final Value decodeBuffer(DataBuffer buffer) {
		// get prim. value
		final boolean data = buffer.readBoolean();

		// construct and return typed data
		return createBooleanValue(data);
	}

}
