/*
 * Pairs a ValueType with a 16-bit key. Both are checked for null, so the getters never return
 * null.
 */
package wire.attributes;

import core.reflect.ReflectiveValue;

public final class TypedKey extends ReflectiveValue {

	private final ValueType type;
	private final UInt16 key;

	public TypedKey(final ValueType type, final UInt16 key) {
		if (type == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (key == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.type = type;
		this.key = key;
	}

	public final UInt16 getKey() {
		return key;
	}

	public final ValueType getType() {
		return type;
	}

}
