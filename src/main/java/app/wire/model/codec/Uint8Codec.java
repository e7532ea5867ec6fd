/*
 * Reads and writes a Uint8 as a one-byte value under tag 48. Tag handling comes from
 * TagBoundCodec; only the byte conversion is done here.
 */
package app.wire.model.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.TagBoundCodec;
import app.wire.model.Uint8;
import codec.base.CodecBase;

/**
 * Codec: {@code UINT8}
 */
public final class Uint8Codec extends TagBoundCodec<Uint8> implements ValueCodec<Uint8> {

	/**
	 * Constructor.
	 */
	public Uint8Codec() {
		//super
		super(48);
        //value length
        setBlockSize(Byte.BYTES);
	}
	
//--Codec
	
	@Override
	protected final Uint8 decodeBuffer(final DataBuffer buf) {
		// Fails before reading when less than one byte remains.
		CodecBase.ensureRemaining( buf, Byte.BYTES );
		final int b1 = buf.readUint8();
		//return result
		return new Uint8( b1 );
	}
	
	@Override
	protected final void writeValue(final Uint8 dto, final DataWriter wr) {
		wr.writeUint8(dto.getValue() );
	}

}
