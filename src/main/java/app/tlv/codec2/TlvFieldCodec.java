/*
 * Maps an Octet to a TaggedValue with tag 240 and a one-byte value, and maps it back. matches
 * selects elements by that tag. encode casts its argument and delegates to encodeElement, which
 * wraps runtime failures in CodecException. decode rejects any other tag and any value that is not
 * exactly one byte long.
 */
package app.tlv.codec2;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import app.message.Octet;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import codec.base.EncoderCodec;
import lombok.SneakyThrows;

/**
 * UINT8 encoder accepting valid values.
 */
public final class TlvFieldCodec extends EncoderCodec implements ValueCodec {

	/**
	 * internal encoder
	 *
	 * @param value value to encode.
	 * @return encoded value.
	 */
	private static TaggedValue encodeElement(final Octet value)
			throws CodecException {
		if (value == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		try {
			// The cast keeps only the low 8 bits of getValue, so 200 becomes the byte -56.
			final Block data = Block.of(
					new byte[] { (byte) value.getValue() });
			return new TaggedValue(240,
					data);
		} catch (RuntimeException e) {
			throw new CodecException("internal encoding error", e);
		}
	}

	@Override
	public final boolean matches(final TaggedValue elem) {
		if (elem == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		return 240 == elem.getTag();
	}

	@Override
	public final Object encode(final Object object) throws CodecException {
		final Octet value = (Octet) object;
		final TaggedValue result = encodeElement(value);
		return result;
	}

	/**
	 * SneakyThrows lets the checked EncodingException escape even though decode declares no
	 * exception.
	 */
	@Override
	@SneakyThrows
	public final Object decode(final Object object) {
		final TaggedValue elem = (TaggedValue) object;
		if (elem == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (elem.getTag() != 240) {
			throw new EncodingException(
					"unsupported tag: " + HexCodec.toHex(elem.getTag()));
		}
		final ByteSequenceView data = elem.getValue();
		if (data.length() != 1) {
			throw new EncodingException(
					"invalid value size: " + data.length());
		}
		// Masking with 255 keeps the low 8 bits, so a byte read as -56 gives 200 again.
		final int v = data.get(0) & 255;
		return new Octet(v);
	}
}
