/*
 * Holds two values of one shared ValueType. The constructor rejects null and mismatched types, so
 * getType can read the type from the first value alone and still describe both.
 */
package wire.attributes;

import core.reflect.FieldwiseBase;

public final class ValuePair extends FieldwiseBase {

	private final Value first;
	private final Value second;

	public ValuePair(final Value first, final Value second) {
		if (first == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (second == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (!first.getType().equals(second.getType())) {
			throw new IllegalArgumentException("value type mismatch");
		}
		this.first = first;
		this.second = second;
	}

	public final Value getSecond() {
		return second;
	}

	public final Value getFirst() {
		return first;
	}

	public final ValueType getType() {
		return first.getType();
	}

}
