/*
 * Wraps a long checked by Preconditions.checkUint32, with ZERO and MAX_VALUE (0xFFFFFFFF, which is
 * 4294967295) as shared constants. compareTo orders numerically and returns 1 for null, and
 * toString prints the value in decimal.
 */
package wire.primitives;

import app.tzdata.Preconditions;
import core.reflect.ReflectiveValue;

public final class UInt32 extends ReflectiveValue implements Comparable {

	public static final UInt32 ZERO = new UInt32(0);

	public static final UInt32 MAX_VALUE = new UInt32(0xffffFFFFL);

	private final long value;

	public UInt32(final long value) {
		Preconditions.checkUint32(value);
		this.value = value;
	}

	@Override
	public final int compareTo(final Object o) {
		final UInt32 other = (UInt32) o;
		if (other == null) {
			return 1;
		}
		return Long.compare(value, other.value);
	}

	public final long getValue() {
		return value;
	}

	@Override
	public final String toString() {
		return Long.toString(value);
	}

}
