/*
 * Holds up to 255 values that all share one declared ValueType. The constructor checks each
 * element's type against it and fails with "value type mismatch" at the first one that differs,
 * and the array is copied on the way in and on the way out.
 */
package wire.attributes;

import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class TypedValueList extends FieldwiseBase {

	private final ValueType type;
	private final Value[] values;

	public TypedValueList(final ValueType type, final Value[] initialValues) {
		if (type == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		Preconditions.checkNoNulls(initialValues);
		Preconditions.checkRange(initialValues.length, 0, 255);
		for (final Value v: initialValues) {
			if (!type.equals(v.getType())) {
				throw new IllegalArgumentException("value type mismatch");
			}
		}
		this.type = type;
		this.values = initialValues.clone();
	}

	public final ValueType getType() {
		return type;
	}

	public final Value[] getValues() {
		return values.clone();
	}

}
