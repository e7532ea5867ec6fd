/*
 * Encodes and decodes a run of tagged values written back to back, with no count or terminator.
 * Each element goes through TaggedValueCodecImpl's static writeTagged and readTagged helpers, so
 * the array's bytes are just the concatenated tag, length and data records.
 */
package app.codec.tagged.schema.impl;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import codec.base.TypedCodec;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

/**
 * Codec for a sequence of tagged values.
 */
public final class ArrayCodecImpl
		extends TypedCodec<TaggedValue[]>
		implements TaggedArrayCodec
{
	@Override
	public final TaggedValue[] decodeBuffer(DataBuffer buffer) {
		TaggedValue[] values;
		values = decodeArray(buffer);
		return values;
	}
	
	
	@Override
	public final void encodeInto(TaggedValue[] value, DataWriter buffer)
			throws CodecException
	{
		TaggedValue[] values = value;
		// An empty array writes nothing, and decoding an empty buffer yields an empty array, so
		// the two directions agree.
		if (values.length == 0)
			// zero length
			return;
		
		for (int i = 0; i != values.length; ++ i) {
			TaggedValue element = values[i];
			if (element == null)
				throw new EncodingException("'null' elemement at index: " + i);
			
			// Runtime failures become CodecException and codec failures become EncodingException,
			// and both carry the element index.
			try {
				TaggedValueCodecImpl.writeTagged(element, buffer);
			}
			catch (RuntimeException e) {
				throw new CodecException(
						"internal encoding error, index: " + i, e);
			}
			catch (CodecException e) {
				throw new EncodingException(
						"failed to encode element, index: " + i, e);
			}
		}
	}
	
	@SneakyThrows
	private static TaggedValue[] decodeArray(DataBuffer source)
	{
		List<TaggedValue>    values;
		values = new ArrayList<TaggedValue>();
		// Reading stops only when no bytes remain. For example, a single trailing byte after the
		// last full record fails readTagged's header check and is reported with its index.
		for (int index = 0; source.remaining() > 0; ++ index) {
			try {
				TaggedValue value;
				value = TaggedValueCodecImpl.readTagged(source);
				values.add(value);
			}
			catch (CodecException | RuntimeException e) {
				throw new EncodingException(
						"invalid element - index: " + index, e);
			}
		}
		
		TaggedValue[] ret;
		ret = values.toArray(new TaggedValue[values.size()]);
		return ret;
	}
}
