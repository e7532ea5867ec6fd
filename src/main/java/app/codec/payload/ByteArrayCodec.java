/*
 * Text codec registered under TEXT_PADDED; the shared base handles the bytes, and this class wraps
 * the decoded text with Value.ofText.
 */
package app.codec.payload;

import wire.attributes.TextValue;
import wire.attributes.Value;
import wire.attributes.ValueType;

public final class ByteArrayCodec extends BytesCodecBase {

	public static final ValueType KEY_TYPE = ValueType.TEXT_PADDED;

	public ByteArrayCodec() {
		super(KEY_TYPE);
	}

	@Override
	protected final Value createValue(TextValue data) {
		return Value.ofText(data);
	}

}
