/*
 * Encodes and decodes a KeyedValue as one tagged value holding three sub-elements: key (tag 1),
 * value length (tag 4) and raw value (tag 5), plugging into TlvValueCodec. The value's type
 * chooses the outer tag. The same type also picks the byte codec used for tag 5 in both
 * directions.
 */
package app.tlv.codec;

import app.codec.ByteDecoder;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.payload.CodecRegistry;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import wire.attributes.KeyedValue;
import wire.attributes.UInt16;
import wire.attributes.Value;
import wire.attributes.ValueType;
import codec.tlv.typed.CodecProvider;
import codec.tlv.typed.TypedCodec;

public final class PlainValueCodec extends TlvValueCodec<KeyedValue> implements ValueCodec<KeyedValue> {
	
	private KeyedValue decodePlainValue(final ValueType type, final TaggedValue[] subElements) throws EncodingException {
		// The cast narrows the provider's codec to a ByteDecoder of Value. A mismatching codec
		// throws ClassCastException, which decodeValue wraps as an invalid value.
		final ByteDecoder<Value> valueCodec = (ByteDecoder<Value>) factory.codecFor(type);
		
		UInt16 key = null;
		Integer valueLength = null;
		ByteSequenceView rawValue = null;
		Value value = null;
		
		for (int i = 0; i < subElements.length; ++i) {
			final TaggedValue sub = subElements[i];
			try {
				// Other tags are ignored, and a repeated tag overwrites the earlier one.
				switch (sub.getTag()) {
					case 1:
						key = elementCodec.decode(sub);
						break;
						
					case 4:
						valueLength = integerCodec.decode(sub);
						break;
						
					case 5:
						rawValue = sub.getValue();
						value = valueCodec.fromBuffer(rawValue);
						break;
				}
			} catch (final CodecException | RuntimeException exc) {
				throw new EncodingException("failed to decode element"
						+ ", tag: " + HexCodec.toHex(sub.getTag())
						+ ", index: " + i,
						exc);
			}
		}
		
		// All three sub-elements are mandatory and are checked in tag order, so the first missing
		// one is reported.
		if (key == null)
			throw new EncodingException("mandatory sub-TLV missing: " + HexCodec.toHex(1));
		
		if (valueLength == null)
			throw new EncodingException("mandatory sub-TLV missing: " + HexCodec.toHex(4));
		
		if (rawValue == null)
			throw new EncodingException("mandatory sub-TLV missing: " + HexCodec.toHex(5));
		
		// Declared and actual lengths must agree. For example, tag 4 saying 4 with a 2-byte tag 5
		// fails.
		if (valueLength != rawValue.length())
			throw new EncodingException("length mismatch - exp: " + valueLength + ", got: " +rawValue.length());
		
		return new KeyedValue(key, value);
	}
	
	
	
	@Override
	protected final KeyedValue decodeParts(final ValueType type, TaggedValue[] subElements) throws EncodingException {
		return decodePlainValue(type, subElements);
	}

	
	@Override
	protected final ValueType typeOf(final KeyedValue object) {
		return object.getValue().getType();
	}


	@Override
	protected final TaggedValue[] buildSubElements(final KeyedValue object) throws CodecException {
		final UInt16 key = object.getKey();
		final TaggedValue keyTlv = elementCodec.encode(key);
		
		final Value value = object.getValue();
		final TypedCodec valueCodec = factory.codecFor(value.getType());
		
		final byte[] rawValue = valueCodec.encode(value);
		
		// The length element records the encoded byte count, so this output passes the decoding
		// length check.
		final TaggedValue lengthTlv = integerCodec.encode(rawValue.length);
		final TaggedValue valueTlv = new TaggedValue(5, Block.copyOf(rawValue));
		
		return new TaggedValue[] {keyTlv, lengthTlv, valueTlv};
	}

	
	//--------------------------------------------------------- Implementation ---
	
	public PlainValueCodec() {
		this(new CodecRegistry());
	}
	
	
	private PlainValueCodec(final CodecProvider factory) {
		this.factory = factory;
	}
	
	
	
	/**
	 * This is the same tag-4 length codec type that PickerParamCodec uses for its value length.
	 */
	protected final ValueCodec<Integer> integerCodec = new IntegerTag4Codec();
	
	protected final CodecProvider factory;
}
