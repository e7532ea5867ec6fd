/*
 * Base for tag-bound codecs whose value is one unsigned byte, written and read as a single byte
 * through TagBoundCodec's encode and decode.
 */
package app.codec.tagged.schema.impl;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import codec.base.CodecBase;

/**
 * An implementation for an <STRONG>UINT8</STRONG> value.
 *
 * @see TagBoundCodec
 */
public abstract class Uint8Codec
		extends TagBoundCodec<Integer>
{
	/**
	 * Creates a new instance.
	 * 
	 * @param   tag           The type tag
	 */
	public Uint8Codec(int tag) {
		super(tag);
		setBlockSize(1);
	}

	@Override
	protected final Integer decodeBuffer(DataBuffer buffer) {
		// One byte is required, and TagBoundCodec rejects any bytes left over, so the stored value
		// must be exactly one byte long.
		CodecBase.ensureRemaining(buffer, 1);
		int ret = buffer.readUint8();
		return ret;
	}

	@Override
	protected final void writeValue(Integer value, DataWriter buffer) 
			throws EncodingException
	{
		Integer number = value;
		try {
			buffer.writeUint8(number);
		}
		catch (IllegalArgumentException e) {
			throw new EncodingException(
					"value out of range (UINT8): " + number, e);
		}
	}
}
