package app.tlv.codec2;

import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.message.DataValue;
import app.message.Digits;
import app.message.Identifier;
import app.message.PinPair;
import app.message.SmallCode;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import codec.base.EncoderCodec;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

/**
 * RecEntry element encoder/decoder.
 */
public final class TlvRecordCodec extends EncoderCodec implements ValueCodec {

	/** codec for the nested TLV elements */
	protected final TaggedArrayCodec elementCodec = new ArrayCodecImpl();

	/** codec for the PIN digit values */
	protected final ByteCodec<Digits> valueCodec = new DigitStringCodec();

	/**
	 * internal encoder
	 * 
	 * @param value
	 *            value to encode.
	 * @return encoded value.
	 */
	private TaggedValue encodeElement(final PinPair value)
			throws CodecException {
		if (value == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		try {
			SmallCode userIdType = value.getIdentifier().getType();
			// Only identifier type 1 is encoded. decode always sets CODE_1, so the two directions
			// agree.
			if (userIdType.getValue() != 1) {
				throw new EncodingException(
						"unsupported user ID type: " + userIdType);
			}
			final List<TaggedValue> elements = new ArrayList<TaggedValue>();
			final Identifier id = value.getIdentifier();
			// Sub-elements are written in the order tag 1 (identifier), tag 6 (old PIN), tag 5
			// (new PIN), then wrapped in tag 17.
			final TaggedValue recId = new TaggedValue(
					1,
					id.getUuid().getData());
			elements.add(recId);
			// The encoded PIN bytes are copied into a new Block before being placed in the
			// element.
			final Block oldPin = Block
					.copyOf(valueCodec.encode(value.getPinOld()));
			final TaggedValue oldPinEl = new TaggedValue(
					6,
					oldPin);
			elements.add(oldPinEl);
			final Block newPin = Block
					.copyOf(valueCodec.encode(value.getPinNew()));
			final TaggedValue newPinEl = new TaggedValue(
					5,
					newPin);
			elements.add(newPinEl);
			final TaggedValue[] arr = elements
					.toArray(new TaggedValue[elements.size()]);
			final Block data = Block.of(elementCodec.encode(arr));
			return new TaggedValue(17, data);
		} catch (RuntimeException e) {
			// Runtime failures, including ones from the getters, reach the caller as
			// CodecException with the cause attached.
			throw new CodecException("internal encoding error", e);
		}
	}

	/**
	 * Decodes the nested elements of a TLV structure into the given builders.
	 * 
	 * @param elem
	 *            the TLV structure to decode from
	 * @param id
	 *            the builder for an identifier.
	 * @param value
	 *            the builder for a PIN pair.
	 * @throws EncodingException
	 *             unable to decode
	 */
	@SneakyThrows
	private void decodeInto(final Block elem, final Identifier.Builder id,
			final PinPair.Builder value) throws EncodingException {
		// The nested value is split into its TLV sub-elements before they are dispatched by tag.
		final TaggedValue[] elements = elementCodec.fromBuffer(elem);
		for (int i = 0; i < elements.length; ++i) {
			final TaggedValue subE = elements[i];
			try {
				// Element order does not matter here. Unknown tags are skipped, and a repeated tag
				// overwrites the earlier value.
				switch (subE.getTag()) {
				case 5:
					final Digits digits = valueCodec.fromBuffer(subE.getValue());
					value.setPinNew(digits);
					break;
				case 1:
					// A tag 1 value must be 1 to 16 bytes, or the DataValue constructor throws.
					final DataValue data = new DataValue(
							subE.getValue());
					id.setUuid(data);
					break;
				case 6:
					final Digits digitsOld = valueCodec.fromBuffer(subE.getValue());
					value.setPinOld(digitsOld);
					break;
				}
			} catch (CodecException|RuntimeException ce) {
				// Rethrown with the hex tag and element index so the failing sub-element can be
				// located.
				throw new EncodingException(
						"failed to decode element, tag: "
								+ HexCodec.toHex(subE.getTag()) + ", index: "
								+ i,
						ce);
			}
		}
	}

	@Override
	public final boolean matches(final TaggedValue elem) {
		if (elem == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		return 17 == elem.getTag();
	}

	@Override
	public final Object encode(final Object object) throws CodecException {
		final PinPair value = (PinPair) object;
		final TaggedValue result = encodeElement(value);
		return result;
	}

	@Override
	@SneakyThrows
	public final Object decode(final Object elem) {
		final TaggedValue tag = (TaggedValue) elem;
		if (tag == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		final int type = tag.getTag();
		switch (type) {
		case 17:
			// The identifier type is fixed to CODE_1, matching the only type the encoder accepts.
			final SmallCode idType = SmallCode.CODE_1;
			final Identifier.Builder idBuilder = new Identifier.Builder();
			idBuilder.setType(idType);
			final PinPair.Builder result = new PinPair.Builder();
			try {
				decodeInto(tag.getValue(), idBuilder, result);
				result.setIdentifier(idBuilder.build());
				return result.build();
			} catch (CodecException|IllegalStateException ex) {
				throw new EncodingException(
						"invalid value - " + ex.getMessage(), ex);
			}
		default:
			throw new EncodingException("unsupported tag: " + HexCodec.toHex(type));
		}
	}
}
