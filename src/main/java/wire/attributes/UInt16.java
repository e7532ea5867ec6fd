/*
 * Wraps an int checked to lie in 0..65535. compareTo orders by numeric value, returns 1 for null
 * and throws ClassCastException for any other class; toString formats the value through HexCodec.
 */
package wire.attributes;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class UInt16 extends ReflectiveValue implements Comparable {

	private final int value;

	public UInt16(final int value) {
		if (value < 0 || value > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		this.value = value;
	}

	@Override
	public final int compareTo(final Object o) {
		final UInt16 other = (UInt16) o;
		if (other == null) {
			return 1;
		}
		return Integer.compare(value, other.value);
	}

	public final int getValue() {
		return value;
	}

	@Override
	public final String toString() {
		return HexCodec.formatUint16(value);
	}

}
