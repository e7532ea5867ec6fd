package app.message;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class SmallCode extends ReflectiveValue {

	/**
	 * The constructor is private, so CODE_0 to CODE_5 are the only instances and no other value can
	 * be obtained.
	 */
	private SmallCode(int value) {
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

	/** code: 0 */
	public static final SmallCode CODE_0 = new SmallCode(0);
	/** code: 1 */
	public static final SmallCode CODE_1 = new SmallCode(1);
	/** code: 2 */
	public static final SmallCode CODE_2 = new SmallCode(2);
	/** code: 3 */
	public static final SmallCode CODE_3 = new SmallCode(3);
	/** code: 4 */
	public static final SmallCode CODE_4 = new SmallCode(4);
	/** code: 5 */
	public static final SmallCode CODE_5 = new SmallCode(5);
	/** value */
	private final int value;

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
