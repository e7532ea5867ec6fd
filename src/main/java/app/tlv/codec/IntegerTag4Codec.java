/*
 * Uint8Codec preset with 4, used for the value-length sub-element with tag 4.
 */
package app.tlv.codec;

import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.Uint8Codec;

public final class IntegerTag4Codec extends Uint8Codec implements ValueCodec<Integer> {
	
	/** Constructor */
	public IntegerTag4Codec() {
		super(4);
	}
}
