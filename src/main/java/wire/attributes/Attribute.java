/*
 * Holds one attribute record: a 16-bit key, an 8-bit group, 8-bit flags, a current value, and an
 * optional picker list, step value and value range. Instances are made only through the nested
 * Builder. Its setters fill a private scratch Attribute, and build() checks that object and copies
 * its seven fields into a new Attribute. Later setter calls on the same builder therefore do not
 * reach an object already returned.
 */
package wire.attributes;

import core.reflect.ReflectiveValue;

public class Attribute extends ReflectiveValue {

	@SuppressWarnings("boxing")
	public static final class Builder {

		private final Attribute attribute = new Attribute();

		public Builder() {
			// empty
		}

		/**
		 * Seeds the builder by copying the seven field references of an existing attribute, so a
		 * caller can change a few fields and build a variant. A null argument is rejected here at
		 * once rather than at build time.
		 */
		public Builder(final Attribute other) {
			if (other == null) {
				throw new IllegalArgumentException("'null' argument");
			}
			attribute.key = other.key;
			attribute.group = other.group;
			attribute.flags = other.flags;
			attribute.currentValue = other.currentValue;
			attribute.valueRange = other.valueRange;
			attribute.stepValue = other.stepValue;
			attribute.pickerValues = other.pickerValues;
		}

		/**
		 * Key, group, flags and current value are required, and each optional part that is set
		 * must carry the same ValueType as the current value. For example, a UINT8_A current value
		 * with a UINT16_A range fails with "'valueRange' type mismatch". The checks run in this
		 * order, so only the first failure is reported.
		 */
		public final Attribute build() {
			if (attribute.key == null) {
				throw new IllegalStateException("'key' not set");
			}
			if (attribute.group == null) {
				throw new IllegalStateException("'group' not set");
			}
			if (attribute.flags == null) {
				throw new IllegalStateException("'flags' not set");
			}
			if (attribute.currentValue == null) {
				throw new IllegalStateException("'currentValue' not set");
			}
			if (attribute.pickerValues != null && !attribute.currentValue.getType().equals(attribute.pickerValues.getType())) {
				throw new IllegalStateException("'pickerValues' type mismatch");
			}
			if (attribute.valueRange != null && !attribute.currentValue.getType().equals(attribute.valueRange.getType())) {
				throw new IllegalStateException("'valueRange' type mismatch");
			}
			if (attribute.stepValue != null && !attribute.currentValue.getType().equals(attribute.stepValue.getType())) {
				throw new IllegalStateException("'stepValue' type mismatch");
			}
			final Attribute result = new Attribute();
			result.currentValue = attribute.currentValue;
			result.flags = attribute.flags;
			result.group = attribute.group;
			result.key = attribute.key;
			result.pickerValues = attribute.pickerValues;
			result.stepValue = attribute.stepValue;
			result.valueRange = attribute.valueRange;
			return result;
		}

		/**
		 * Setters accept null without complaint. Null clears an optional part, while a null
		 * required field is only caught by build().
		 */
		public final Builder setCurrentValue(final Value v) {
			attribute.currentValue = v;
			return this;
		}

		public final Builder setFlags(final UInt8Flags v) {
			attribute.flags = v;
			return this;
		}

		public final Builder setGroup(final UInt8 v) {
			attribute.group = v;
			return this;
		}

		public final Builder setKey(final UInt16 v) {
			attribute.key = v;
			return this;
		}

		public final Builder setPickerValues(final TypedValueList v) {
			attribute.pickerValues = v;
			return this;
		}

		public final Builder setStepValue(final Value v) {
			attribute.stepValue = v;
			return this;
		}

		public final Builder setValueRange(final ValuePair v) {
			attribute.valueRange = v;
			return this;
		}

	}

	private UInt8Flags flags;
	private UInt8 group;
	private UInt16 key;
	private TypedValueList pickerValues;
	private Value stepValue;
	private ValuePair valueRange;
	private Value currentValue;

	private Attribute() {
		// empty
	}

	public final Value getCurrentValue() {
		return currentValue;
	}

	public final UInt8Flags getFlags() {
		return flags;
	}

	public final UInt8 getGroup() {
		return group;
	}

	public final UInt16 getKey() {
		return key;
	}

	public final TypedValueList getPickerValues() {
		return pickerValues;
	}

	public final Value getStepValue() {
		return stepValue;
	}

	public final ValuePair getValueRange() {
		return valueRange;
	}

	/**
	 * The has-methods tell whether each optional part was set, because the matching getter returns
	 * null when it was not.
	 */
	public final boolean hasPickerValues() {
		return pickerValues != null;
	}

	public final boolean hasStepValue() {
		return stepValue != null;
	}

	public final boolean hasValueRange() {
		return valueRange != null;
	}

}
