package app.message;

import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class ItemSequence extends FieldwiseBase {

	/**
	 * Offset must be non-negative and length within 0..65535. Items may not contain null entries.
	 */
	public ItemSequence(Message[] items, int offset, int length) {
		if (!(length >= 0 && length <= 65535)) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		if (!(offset >= 0)) {
			throw new IllegalArgumentException("argument out of range (>=0)");
		}
		Preconditions.checkNoNulls(items);
		this.items = items;
		this.offset = offset;
		this.length = length;
	}

	/**
	 * Gets the value of {@link #offset}.
	 * 
	 * @return the offset
	 */
	public final int getOffset() {
		int result = offset;
		return result;
	}

	/**
	 * Gets the value of {@link #length}.
	 * 
	 * @return the length
	 */
	public final int getLength() {
		int result = length;
		return result;
	}

	/**
	 * Gets the value of {@link #items}.
	 * 
	 * @return the items
	 */
	public final Message[] getItems() {
		// Returns a copy, so callers cannot replace elements of the stored array.
		Message[] result = this.items.clone();
		return result;
	}

	/** offset */
	private final int offset;
	/** length */
	private final int length;
	/** items */
	private final Message[] items;
}
