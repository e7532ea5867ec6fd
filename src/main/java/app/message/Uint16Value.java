package app.message;

import core.reflect.ReflectiveValue;

public final class Uint16Value extends ReflectiveValue {

	public Uint16Value(int value) {
		// Values outside 0..65535 throw, so getValue always returns an unsigned 16-bit number.
		if (!(value >= 0 && value <= 65535)) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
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

	/** value */
	private final int value;
}
