/*
 * One-byte integer codec registered under UINT8_DEPRECATED that builds each decoded number with
 * Value.ofUint8Legacy.
 */
package app.codec.payload;

import wire.attributes.Value;
import wire.attributes.ValueType;

public final class Int16Codec extends SmallIntCodecBase {

	public static final ValueType KEY_TYPE = ValueType.UINT8_DEPRECATED;

	public Int16Codec() {
		super(KEY_TYPE);
	}

	@Override
	protected final Value checkLength(int data) {
		return Value.ofUint8Legacy(data);
	}

}
