/*
 * Holds two plain ints, each checked to lie in 0..65535 so that both fit unsigned 16-bit fields. A
 * value outside that range throws IllegalArgumentException.
 */
package wire.primitives;

import core.reflect.ReflectiveValue;

public final class UInt16Pair extends ReflectiveValue {

	private final int first;
	private final int second;

	public UInt16Pair(final int first, final int second) {
		if (first < 0 || first > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		if (second < 0 || second > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		this.first = first;
		this.second = second;
	}

	public final int getSecond() {
		return second;
	}

	public final int getFirst() {
		return first;
	}

}
