/*
 * Converts between raw bytes and text values. Both decode paths turn their input into a byte array
 * and pass it to valueFromBytes, which swaps zero bytes for 0x20 and asks the subclass to wrap the
 * result. Encode checks the value's type and returns the text's bytes.
 */
package app.codec.payload;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;
import wire.attributes.TextValue;
import wire.attributes.Value;
import wire.attributes.ValueType;
import codec.tlv.typed.TypedCodec;

public abstract class BytesCodecBase implements TypedCodec {

	private final ValueType keyType;

	public BytesCodecBase(ValueType keyType) {
		// checks
		if (keyType == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		// store
		this.keyType = keyType;
	}

	protected abstract Value createValue(TextValue data);


	/**
	 * Null input surfaces as IllegalArgumentException, and runtime failures while building the
	 * value become CodecException; sneakyThrow rethrows both without a throws clause.
	 */
	private final Value valueFromBytes(byte[] binData) {
		try {
			// checks
			if (binData == null) {
				throw new IllegalArgumentException("'null' argument");
			}

			// convert
			try {
				// replace 0 bytes
				if (binData.length > 0) {
					// The replacement works in place, so an array passed to decode is itself
					// changed; for example, bytes 41 00 42 become 41 20 42.
					for (int i = 0; i < binData.length; i++) {
						if (binData[i] == 0) {
							binData[i] = (byte) 0x20;
						}
					}
				}

				// create instance
				Block bytes = Block.of(binData);
				return createValue(new TextValue(bytes));
			} catch (RuntimeException iaex) {
				throw new CodecException("internal error", iaex);
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private final byte[] extractBytes(Value arrayVal) throws CodecException {
		// check type
		if (!this.keyType.equals(arrayVal.getType())) {
			throw new EncodingException("unsupported type: " + arrayVal.getType());
		}

		try {
			// A runtime failure while reading the text's bytes is wrapped as CodecException, while
			// a type mismatch is reported above as EncodingException.
			return arrayVal.asText().getData().toArray();
		} catch (RuntimeException iaex) {
			throw new CodecException("internal error", iaex);
		}
	}

	@Override
	public final Value fromBuffer(ByteSequence binTlv) {
		// checks
		if (binTlv == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		byte[] binData = binTlv.toArray();
		return valueFromBytes(binData);
	}

	@Override
	public final Value decode(byte[] binTlv) {
		byte[] binData = binTlv;
		return valueFromBytes(binData);
	}

	@Override
	public final ValueType getKeyType() {
		return this.keyType;
	}

	@Override
	public final byte[] encode(Value value) throws CodecException {
		return this.extractBytes(value);
	}

	/* rethrows checked exceptions without declaring them */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
