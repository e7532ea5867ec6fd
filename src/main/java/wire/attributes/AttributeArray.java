/*
 * Wraps an array of attributes together with a limit that must fit in 16 bits. The constructor
 * rejects null entries and copies the array, and getAttributes returns a fresh copy on each call.
 */
package wire.attributes;

import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class AttributeArray extends FieldwiseBase {

	private final Attribute[] attributes;
	private final int limit;

	public AttributeArray(final Attribute[] initialAttributes, final int count, final int limit) {
		if (limit < 0 || limit > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		if (count < 0) {
			throw new IllegalArgumentException("argument out of range (>=0)");
		}
		Preconditions.checkNoNulls(initialAttributes);
		this.limit = limit;
		this.attributes = initialAttributes.clone();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when the stored array is empty.
	 */
	public final Attribute getFirstAttribute() {
		return attributes[0];
	}

	public final Attribute[] getAttributes() {
		return attributes.clone();
	}

	public final int getCount() {
		return attributes.length;
	}

	public final int getLimit() {
		return limit;
	}

}
