/*
 * Binds a 16-bit key to one typed Value. Both are required and checked for null, so the getters
 * never return null.
 */
package wire.attributes;

import core.reflect.ReflectiveValue;

public final class KeyedValue extends ReflectiveValue {

	private final UInt16 key;
	private final Value value;

	public KeyedValue(final UInt16 key, final Value value) {
		if (key == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (value == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.key = key;
		this.value = value;
	}

	public final UInt16 getKey() {
		return key;
	}

	public final Value getValue() {
		return value;
	}

}
