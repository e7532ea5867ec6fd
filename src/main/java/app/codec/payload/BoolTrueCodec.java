/*
 * Boolean codec registered under BOOLEAN_FALSE that turns each decoded boolean into a value
 * through Value.ofBooleanAlt.
 */
package app.codec.payload;

import wire.attributes.Value;
import wire.attributes.ValueType;

public final class BoolTrueCodec extends BooleanCodecBase {

	public static final ValueType KEY_TYPE = ValueType.BOOLEAN_FALSE;


	public BoolTrueCodec() {
		super(KEY_TYPE);
	}

	@Override
	protected final Value createBooleanValue(boolean data) {
		return Value.ofBooleanAlt(data);
	}

}
