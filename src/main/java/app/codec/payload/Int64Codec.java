/*
 * Four-byte codec registered under INT64_B that builds each decoded long with Value.ofInt64Alt.
 */
package app.codec.payload;

import wire.attributes.Value;
import wire.attributes.ValueType;

public final class Int64Codec extends LongCodecBase {

	public static final ValueType KEY_TYPE = ValueType.INT64_B;

	public Int64Codec() {
		super(KEY_TYPE);
	}

	@Override
	protected final Value createLongValue(long data) {
		return Value.ofInt64Alt(data);
	}

}
