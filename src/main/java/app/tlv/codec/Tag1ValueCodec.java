/*
 * Maps one byte under sub-tag 3 to UInt8Flags; PickerParamCodec uses it for the flags element.
 */
package app.tlv.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import codec.base.CodecBase;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.TagBoundCodec;
import wire.attributes.UInt8Flags;

public final class Tag1ValueCodec
		extends TagBoundCodec<UInt8Flags>
		implements ValueCodec<UInt8Flags>
{
	@Override
	protected final UInt8Flags decodeBuffer(final DataBuffer buffer) {
		// Requires at least one byte before reading.
		CodecBase.ensureRemaining(buffer, 1);
		
		final int value = buffer.readUint8();
		return new UInt8Flags(value);
	}
	
	
	@Override
	protected final void writeValue(final UInt8Flags object, final DataWriter writer) {
		writer.writeUint8( object.getValue() );
	}
	
	
	//--------------------------------------------------------- Implementation ---
	
	/** Constructor */
	public Tag1ValueCodec() {
		super(3);
		// The codec is bound to tag 3 with a one-byte block, matching the single readUint8 and
		// writeUint8 call.
		setBlockSize(1);
	}
}
