/*
 * Two-byte integer codec registered under UINT16_DEPRECATED that builds each decoded number with
 * Value.ofUint16Legacy.
 */
package app.codec.payload;

import wire.attributes.Value;
import wire.attributes.ValueType;

public final class Uint32Codec extends IntCodecBase {

	public static final ValueType KEY_TYPE = ValueType.UINT16_DEPRECATED;

	public Uint32Codec() {
		super(KEY_TYPE);
	}

	@Override
	protected final Value checkLength(int data) {
		return Value.ofUint16Legacy(data);
	}

}
