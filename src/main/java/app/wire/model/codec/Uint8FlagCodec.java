/*
 * Uses the same one-byte scheme for Uint8Flag, bound to tag 49, while Uint8Codec uses tag 48.
 */
package app.wire.model.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.TagBoundCodec;
import app.wire.model.Uint8Flag;
import codec.base.CodecBase;

/**
 * Codec: {@code UINT8 (flag)}
 */
public final class Uint8FlagCodec extends TagBoundCodec<Uint8Flag> implements ValueCodec<Uint8Flag> {

	/**
	 * Constructor.
	 */
	public Uint8FlagCodec() {
		//super
		super(49);
        //value length
        setBlockSize(Byte.BYTES);
	}
	
//--Codec
	
	@Override
	protected final Uint8Flag decodeBuffer(final DataBuffer buf) {
		CodecBase.ensureRemaining( buf, Byte.BYTES );
		final int b1 = buf.readUint8();
		//return result
		return new Uint8Flag( b1 );
	}
	
	@Override
	protected final void writeValue(final Uint8Flag dto, final DataWriter wr) {
		// The Uint8Flag constructor keeps values within 0 to 255, so the value always fits the
		// single byte written here.
		wr.writeUint8(dto.getValue() );
	}

}
