/*
 * Encodes and decodes a picker parameter Attribute as one tagged value whose payload is a list of
 * numbered sub-elements, filling in the hooks of TlvValueCodec. Decoding reads sub-elements by
 * tag: 1 key, 2 group, 3 flags, 4 value length, 5 current value, 6 and 7 range bounds, 8 step, 9
 * picker count, and 10 packed picker values. It then checks the length and the mandatory parts
 * before building the Attribute. Encoding writes the same tags in ascending order, taking the
 * value codec from the current value's type through the CodecProvider.
 */
package app.tlv.codec;

import lombok.SneakyThrows;
import app.codec.Encoder;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.buffer.impl.ByteSourceBuffer;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.payload.CodecRegistry;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import wire.attributes.Attribute;
import wire.attributes.UInt8;
import wire.attributes.UInt8Flags;
import wire.attributes.Value;
import wire.attributes.ValuePair;
import wire.attributes.ValueType;
import wire.attributes.TypedValueList;
import codec.tlv.typed.CodecProvider;
import codec.tlv.typed.TypedCodec;

import java.util.ArrayList;
import java.util.List;

public final class PickerParamCodec extends TlvValueCodec<Attribute> {
	
	
	private Attribute decodePickerParam(
			final ValueType type,
			final TaggedValue[] subElements) throws EncodingException
	{
		// The value codec is chosen from the outer tag's type and reads tags 5 to 8, so all of
		// them share that type's byte encoding.
		final TypedCodec valueCodec = factory.codecFor(type);
		final Attribute.Builder builder = new Attribute.Builder();
		
		// These nullable holders record which sub-elements were seen; a repeated tag simply
		// overwrites the earlier one.
		Integer valueLength = null;
		ByteSequenceView rawValue = null;
		Value leftBound = null, rightBound = null;
		Integer numPickerValues = null;
		Block rawPickerValues = null;
		
		for (int i = 0; i < subElements.length; ++i) {
			final TaggedValue sub = subElements[i];
			try {
				// Tags outside 1 to 10 fall through the switch and are ignored.
				switch (sub.getTag()) {
					case 1:
						builder.setKey(elementCodec.decode(sub));
						break;
						
					case 2:
						builder.setGroup(tag2Codec.decode(sub));
						break;
						
					case 3:
						builder.setFlags(tag3Codec.decode(sub));
						break;
						
					case 4:
						valueLength = integerTag4Codec.decode(sub);
						break;
						
					case 5:
						rawValue = sub.getValue();
						builder.setCurrentValue(valueCodec.fromBuffer(rawValue));
						break;
						
					case 6:
						leftBound = valueCodec.fromBuffer(sub.getValue());
						break;
						
					case 7:
						rightBound = valueCodec.fromBuffer(sub.getValue());
						break;
						
					case 8:
						builder.setStepValue(valueCodec.fromBuffer(sub.getValue()));
						break;
						
					case 9:
						numPickerValues = integerTag9Codec.decode(sub);
						break;
						
					case 10:
						rawPickerValues = sub.getValue();
						break;
				}
			} catch (final CodecException | RuntimeException exc) {
				// Any failure inside one sub-element is rethrown with its tag in hex and its
				// index.
				throw new EncodingException("failed to decode element"
						+ ", tag: " + HexCodec.toHex(sub.getTag())
						+ ", index: " + i,
						exc);
			}
		}
		
		// check mandatory sub-TLVs -------------------------------------------------
		
		if (valueLength == null)
			throw new EncodingException("incomplete param TLV"
				+ " - missing sub-TLV: " + HexCodec.toHex(4));
			
		// Tags 4 and 5 are mandatory here; any other missing builder field surfaces from build()
		// as IllegalStateException, which is mapped below.
		if (rawValue == null)
			throw new EncodingException("incomplete param TLV"
				+ " - missing sub-TLV: " + HexCodec.toHex(5));
		
		// The declared length must equal the byte count of the tag-5 value. For example, tag 4
		// holding 2 alongside a 4-byte value is rejected.
		if (valueLength != rawValue.length())
			throw new EncodingException("length mismatch - exp: " + valueLength + ", got: " +rawValue.length());
		
		// value range ------------------------------------
		
		if (leftBound != null || rightBound != null)
			try {
				// A range is set when either bound is present; an IllegalArgumentException from
				// ValuePair is reported as an invalid range.
				builder.setValueRange( new ValuePair(leftBound, rightBound) );
			} catch (final IllegalArgumentException exc) {
				throw new EncodingException("invalid value range sub-TLV", exc);
			}
		
		// picker value list ------------------------------------
		
		if (numPickerValues != null || rawPickerValues != null)
			try {
				// Either tag 9 or tag 10 starts picker decoding; if the other one is missing,
				// decodePickerValues throws IllegalArgumentException, reported here as an invalid
				// picker sub-TLV. Each picker value is taken to be valueLength bytes long.
				builder.setPickerValues(
						decodePickerValues(
								numPickerValues,
								rawPickerValues,
								valueLength,
								valueCodec));
					
			} catch (final CodecException | RuntimeException exc) {
				throw new EncodingException("invalid picker sub-TLV", exc);
			}
		
		try {
			return builder.build();
		} catch (final IllegalStateException exc) {
			throw new EncodingException("incomplete param TLV: " + exc.getMessage(), exc);
		}
	}
	
	
	
	@SneakyThrows
	private static TypedValueList decodePickerValues(
			final Integer numPickerValues,
			final Block rawPickerValues,
			final int valueSize,
			final TypedCodec valueCodec) throws EncodingException
	{
		// Both the count and the raw bytes are required. For example, count 3 with valueSize 2
		// reads bytes 0-1, 2-3 and 4-5.
		if (numPickerValues == null)
			throw new IllegalArgumentException("'null' argument");
		
		if (rawPickerValues == null)
			throw new IllegalArgumentException("'null' argument");
		
		if (valueCodec == null)
			throw new IllegalArgumentException("'null' argument");
		
		final Value[] pickerValues = new Value[numPickerValues];
		final DataBuffer buffer = new ByteSourceBuffer(rawPickerValues);
		
		// picker values are stored back to back, each valueSize bytes long
		for (int i = 0; i < pickerValues.length; ++i)
			pickerValues[i] = valueCodec.decode( buffer.readBytes(valueSize) );
		
		// Leftover bytes mean the count and the buffer disagree. For example, 7 bytes for 3 values
		// of size 2 leave 1 byte, and decoding fails.
		if (buffer.remaining() > 0)
			throw new EncodingException("overful picker value buffer: " + buffer.remaining());
		
		return new TypedValueList(valueCodec.getKeyType(), pickerValues);
	}
	
	
	
	@Override
	protected final Attribute decodeParts(final ValueType type, final TaggedValue[] subElements) throws EncodingException {
		return decodePickerParam(type, subElements);
	}

	
	@Override
	protected final ValueType typeOf(final Attribute param) {
		// The outer tag is derived from the current value's type, so an Attribute must carry a
		// current value to be encoded.
		return param.getCurrentValue().getType();
	}
	
	
	@Override
	protected final TaggedValue[] buildSubElements(final Attribute param) throws CodecException {
		final List<TaggedValue> subElements = new ArrayList<TaggedValue>();
		// Sub-elements are emitted in tag order: 1, 2, 3, then 4 before 5, then the optional 6-7,
		// 8, and 9-10.
		subElements.add( elementCodec.encode(param.getKey()) );
		subElements.add( tag2Codec.encode(param.getGroup()) );
		subElements.add( tag3Codec.encode(param.getFlags()) );
		
		final Value value = param.getCurrentValue();
		final Encoder<Value, byte[]> valueCodec = factory.codecFor(value.getType());
		
		final byte[] rawValue = valueCodec.encode(value);
		final TaggedValue valueTlv = new TaggedValue(5, Block.copyOf(rawValue));
		// valueSize is the current value's encoded length and also sizes each picker value,
		// matching how decoding splits tag 10.
		final int valueSize = valueTlv.getValue().length();
		
		subElements.add( integerTag4Codec.encode( valueTlv.getValue().length() ) );
		subElements.add( valueTlv );
		
		if (param.hasValueRange()) {
			final ValuePair valuePair = param.getValueRange();
			
			// Both bounds are written whenever a range is present, although decoding accepts
			// either bound alone.
			byte[] rawBound = valueCodec.encode(valuePair.getFirst());
			subElements.add( new TaggedValue(6, Block.copyOf(rawBound)) );
			
			rawBound = valueCodec.encode(valuePair.getSecond());
			subElements.add( new TaggedValue(7, Block.copyOf(rawBound)) );
		}
		
		if (param.hasStepValue()) {
			final byte[] rawValue2 = valueCodec.encode(param.getStepValue());
			subElements.add( new TaggedValue(8, Block.copyOf(rawValue2)) );
		}
		
		if (param.hasPickerValues()) {
			final Value[] pickerValues = param.getPickerValues().getValues(); 
			subElements.add( integerTag9Codec.encode(pickerValues.length) );
			
			// An empty picker list still writes tag 9 with 0 and an empty tag 10, which decodes
			// back to an empty list.
			Block concat = Block.EMPTY;
			if (pickerValues.length > 0) {
				// The writer's initial size is count times valueSize; for example, 3 values of 2
				// bytes give 6.
				final DataWriter writer = new ByteArrayWriter(pickerValues.length * valueSize);
				for (final Value value2 : pickerValues)
					writer.writeBytes(valueCodec.encode(value2));
				
				concat = writer.toByteString();
			}
			
			subElements.add( new TaggedValue(10, concat) );
		}
		
		return subElements.toArray(new TaggedValue[subElements.size()]);
	}
	
	
	//--------------------------------------------------------- Implementation ---
	
	public PickerParamCodec() {
		// The default constructor supplies a new CodecRegistry as the CodecProvider.
		this(new CodecRegistry());
	}
	
	
	private PickerParamCodec(final CodecProvider factory) {
		this.factory = factory;
	}
	
	
	/**
	 * tag2Codec reads the group byte under tag 2; tag3Codec, a Tag1ValueCodec bound to tag 3,
	 * reads the flags byte.
	 */
	protected final ValueCodec<UInt8> tag2Codec = new Tag2ValueCodec();
	protected final ValueCodec<UInt8Flags> tag3Codec = new Tag1ValueCodec();
	
	protected final ValueCodec<Integer> integerTag4Codec = new IntegerTag4Codec();
	protected final ValueCodec<Integer> integerTag9Codec = new IntegerTag9Codec();
	
	
	/**
	 * This provider maps each ValueType to the codec used for the current value, bounds, step and
	 * picker values.
	 */
	protected final CodecProvider factory;
}
