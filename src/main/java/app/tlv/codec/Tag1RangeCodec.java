/*
 * Used by TlvValueCodec subclasses for the key sub-element. Each value occupies exactly two bytes
 * in both directions.
 */
package app.tlv.codec;

import codec.base.CodecBase;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.TagBoundCodec;
import app.tzdata.ByteOrder;
import wire.attributes.UInt16;
import app.wire.types.WireConstants;

/**
 * Reads and writes the 16-bit key for sub-tag 1 in the byte order WireConstants.byteOrder.
 */
public final class Tag1RangeCodec
		extends TagBoundCodec<UInt16>
		implements ValueCodec<UInt16>
{
	/**
	 * The byte order is read once from WireConstants, so encode and decode use the same order.
	 */
	public static final ByteOrder CONSTANT_TYPE = WireConstants.byteOrder;
	
	
	@Override
	protected final UInt16 decodeBuffer(final DataBuffer buffer) {
		// Fails before reading if fewer than two bytes remain.
		CodecBase.ensureRemaining(buffer, 2);
		
		final int value = buffer.readUint16(CONSTANT_TYPE);
		return new UInt16(value);
	}
	
	
	@Override
	protected final void writeValue(final UInt16 object, final DataWriter writer) {
		writer.writeUint16( object.getValue(), CONSTANT_TYPE );
	}
	
	
	//--------------------------------------------------------- Implementation ---
	
	/** Constructor */
	public Tag1RangeCodec() {
		super(1);
		// A block size of 2 matches the single readUint16 and writeUint16 call.
		setBlockSize(2);
	}
}
