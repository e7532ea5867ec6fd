package app.message;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

/**
 * Unsigned byte tag. The shared constants below are the tags this class names.
 */
public final class TypeTag extends ReflectiveValue {

	public TypeTag(int value) {
		if (!(value >= 0 && value <= 255)) {
			throw new IllegalArgumentException("argument out of range (UINT8)");
		}
		this.value = value;
	}

	/**
	 * Gets the value of {@link #value}.
	 * 
	 * @return the value
	 */
	public final int getValue() {
		int result = value;
		return result;
	}

	/** type tag: 3 */
	public static final TypeTag TAG_3 = new TypeTag(3);
	/** type tag: 5 */
	public static final TypeTag TAG_5;
	/** type tag: 16 */
	public static final TypeTag TAG_16;
	/** type tag: 17 */
	public static final TypeTag TAG_17;
	/** type tag: 18, a sub-type with a 4-byte UUID */
	public static final TypeTag FOUR_BYTE_PRIMARY;
	/** type tag: 19, a sub-type with a 4-byte UUID */
	public static final TypeTag FOUR_BYTE_SECONDARY;
	/** value */
	private final int value;

	static {
		// the instance for tag 4 is created but not kept
		new TypeTag(4);
		// Static fields initialise in textual order: TAG_3 already exists, and TAG_5, TAG_16,
		// TAG_17 and the FOUR_BYTE tags are set here.
		TAG_5 = new TypeTag(5);
		TAG_16 = new TypeTag(16);
		TAG_17 = new TypeTag(17);
		FOUR_BYTE_PRIMARY = new TypeTag(18);
		FOUR_BYTE_SECONDARY = new TypeTag(19);
	}

	/**
	 * Returns the value as hex string.
	 */
	@Override
	public final String toString() {
		// Renders the value as hex through HexCodec, not as a decimal number.
		String result = HexCodec.toHex(value);
		return result;
	}
}
