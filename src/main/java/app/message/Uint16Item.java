package app.message;

import core.reflect.ReflectiveValue;

public final class Uint16Item extends ReflectiveValue {

	/**
	 * Creates instance.
	 * 
	 * @param value
	 *            value
	 */
	public Uint16Item(int value) {
		// Same 0..65535 rule as Uint16Value. Any other value throws IllegalArgumentException, so
		// getValue stays unsigned 16-bit.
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
