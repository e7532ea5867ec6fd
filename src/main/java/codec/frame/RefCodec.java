/*
 * Reads and writes a MacAddress as raw bytes, with FixedSizeCodec told the size is 6.
 */
package codec.frame;

import app.model.MacAddress;
import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;

/**
 * Six bytes -> MacAddress
 * 
 */
public final class RefCodec extends FixedSizeCodec<MacAddress> {

	// instance ----------------------------------------------------------------
	public RefCodec() {
		super(6);
	}
	
	// FixedSizeCodec ----------------------------------------------------------	
	@Override
	protected final void encodeInto(final MacAddress m, final DataWriter w) {
		w.writeBuffer(m.getBytes());
	}

	@Override
	protected final MacAddress decodeBuffer(final DataBuffer buf) {
		// The count of 6 here must agree with the size given to the constructor.
		return new MacAddress(buf.readByteString(6));
	}
}
