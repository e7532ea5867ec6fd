/*
 * Reads and writes a SmallUint8Value as exactly one unsigned byte, with FixedSizeCodec told the
 * size is 1.
 */
package codec.frame;

import app.model.SmallUint8Value;
import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;

/**
 * One byte -> SmallUint8Value
 *  
 */
public final class IdCodec extends FixedSizeCodec<SmallUint8Value> {

	// instance ----------------------------------------------------------------
	public IdCodec() {
		// This size must match the single writeUint8 and readUint8 calls below.
		super(1);
	}
	
	// FixedSizeCodec ----------------------------------------------------------	
	@Override
	protected final void encodeInto(final SmallUint8Value v, final DataWriter w) {
		w.writeUint8(v.getValue());
	}

	@Override
	protected final SmallUint8Value decodeBuffer(final DataBuffer buf) {
		return new SmallUint8Value(buf.readUint8());
	}
}
