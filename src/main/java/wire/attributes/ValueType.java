/*
 * Names a value type by an 8-bit code in 0..255. The constants cover codes 0 through 16, and codes
 * 7, 8 and 9 are deprecated UINT8, UINT16 and INT64 variants. The public constructor accepts any
 * code in range, not only these, and toString shows the code through HexCodec.
 */
package wire.attributes;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class ValueType extends ReflectiveValue {

	public static final ValueType BOOLEAN_FALSE = new ValueType(0);

	public static final ValueType UINT8_A = new ValueType(1);

	public static final ValueType UINT16_A = new ValueType(2);

	public static final ValueType INT64_A = new ValueType(3);

	public static final ValueType BYTES = new ValueType(4);

	public static final ValueType TEXT_FIXED = new ValueType(5);

	public static final ValueType TEXT_PADDED = new ValueType(6);

	@Deprecated
	public static final ValueType UINT8_DEPRECATED = new ValueType(7);

	@Deprecated
	public static final ValueType UINT16_DEPRECATED = new ValueType(8);

	@Deprecated
	public static final ValueType INT64_DEPRECATED = new ValueType(9);

	public static final ValueType UINT8_B = new ValueType(10);

	public static final ValueType UINT16_B = new ValueType(11);

	public static final ValueType INT64_B = new ValueType(12);

	public static final ValueType BOOLEAN_TRUE = new ValueType(13);

	public static final ValueType ARRAY_A = new ValueType(14);

	public static final ValueType ARRAY_B = new ValueType(15);

	public static final ValueType ITEM_LIST = new ValueType(16);

	/**
	 * Value's is-methods test this code, so a new integer, long, boolean or text constant must
	 * also be listed there before asInteger, asLong, asBoolean or asText will accept it.
	 */
	private final int code;

	public ValueType(final int code) {
		if (code < 0 || code > 255) {
			throw new IllegalArgumentException("argument out of range (UINT8)");
		}
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	@Override
	public final String toString() {
		return HexCodec.formatUint8(code);
	}

}
