/*
 * Maps one byte under sub-tag 2 to UInt8; PickerParamCodec uses it for the group element.
 */
package app.tlv.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import codec.base.CodecBase;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.TagBoundCodec;
import wire.attributes.UInt8;

public final class Tag2ValueCodec
		extends TagBoundCodec<UInt8>
		implements ValueCodec<UInt8>
{
	@Override
	protected final UInt8 decodeBuffer(final DataBuffer buffer) {
		// Requires at least one byte before reading.
		CodecBase.ensureRemaining(buffer, 1);
		
		final int value = buffer.readUint8();
		return new UInt8(value);
	}
	
	
	@Override
	protected final void writeValue(final UInt8 object, final DataWriter writer) {
		writer.writeUint8( object.getValue() );
	}
	
	
	//--------------------------------------------------------- Implementation ---
	
	/** Constructor */
	public Tag2ValueCodec() {
		super(2);
		// The codec is bound to tag 2 with a one-byte block, matching the single readUint8 and
		// writeUint8 call.
		setBlockSize(1);
	}
}
