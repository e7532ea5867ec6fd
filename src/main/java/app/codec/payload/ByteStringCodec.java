/*
 * Text codec registered under TEXT_FIXED; the shared base handles the bytes, and this class wraps
 * the decoded text with Value.ofTextAlt.
 */
package app.codec.payload;

import wire.attributes.TextValue;
import wire.attributes.Value;
import wire.attributes.ValueType;

public final class ByteStringCodec extends BytesCodecBase {

	public static final ValueType KEY_TYPE = ValueType.TEXT_FIXED;

	public ByteStringCodec() {
		super(KEY_TYPE);
	}

	@Override
	protected final Value createValue(TextValue data) {
		return Value.ofTextAlt(data);
	}

}
