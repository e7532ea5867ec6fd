/*
 * Holds one non-null Block, checked in the constructor to have a length from 0 to 64, and returns
 * that same Block from getData.
 */
package app.message;

import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

public final class BytesValue extends ReflectiveValue {

	public BytesValue(Block data) {
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.data = data;
		Preconditions.checkRange(data.length(), 0, 64);
	}

	/**
	 * Gets the value of {@link #data}.
	 * 
	 * @return the data
	 */
	public final Block getData() {
		Block result = this.data;
		return result;
	}

	/** data */
	private final Block data;
}
