package app.codec.tagged.schema.impl;

import app.codec.error.CodecException;
import lombok.SneakyThrows;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedValueCodec;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import codec.base.CodecBase;
import codec.base.VariableSizeCodec;

/**
 * Codec for a single tagged value, written as a tag byte, a length byte and 
 * the binary data.
 */
public final class TaggedValueCodecImpl
		extends VariableSizeCodec<TaggedValue>
		implements TaggedValueCodec
{
	/**
	 * Each value takes 2 + data length bytes; for example, tag 0x01 with 3 data bytes writes 5
	 * bytes.
	 */
	protected static void writeTagged(
			TaggedValue value, DataWriter buffer) throws CodecException
	{
		int tag = value.getTag();
		buffer.writeUint8(tag);
		
		ByteSequenceView data;
		data = value.getValue();
		// The length fits in one byte because the TaggedValue constructor limits the value's
		// length to 0..255.
		buffer.writeUint8(data.length());
		buffer.writeBuffer(data);
	}
	
	protected static TaggedValue readTagged(DataBuffer buffer) throws CodecException {
		// Both header bytes, the tag and the length, are checked before either is read.
		CodecBase.ensureRemaining(buffer, 2);
		int tag  = buffer.readUint8();
		int size = buffer.readUint8();
		
		// The declared size must be available; for example, a header saying 4 with only 3 bytes
		// left is caught here.
		CodecBase.ensureRemaining(buffer, size);
		Block        data;
		data  = buffer.readByteString(size);
		
		return new TaggedValue(tag, data);
	}
	
	
	@Override
	protected final void encodeInto(TaggedValue value, DataWriter buffer) throws CodecException {
		writeTagged(value, buffer);
	}
	
	@Override
	@SneakyThrows
	protected final TaggedValue decodeBuffer(DataBuffer buffer) {
		return readTagged(buffer);
	}	
}
