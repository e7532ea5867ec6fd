/*
 * Uint8Codec preset with 9, used for the picker-count sub-element with tag 9.
 */
package app.tlv.codec;

import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.Uint8Codec;

public final class IntegerTag9Codec extends Uint8Codec implements ValueCodec<Integer> {
	
	/** Constructor */
	public IntegerTag9Codec() {
		super(9);
	}
}
