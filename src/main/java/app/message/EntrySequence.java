package app.message;

import app.codec.tagged.TaggedValue;
import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class EntrySequence extends FieldwiseBase {

	public EntrySequence(TaggedValue[] entries, int length) {
		if (!(length >= 0 && length <= 65535)) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		Preconditions.checkNoNulls(entries);
		this.length = length;
		// Copied after the null check, so later changes to the caller's array do not reach this
		// object.
		this.entries = entries.clone();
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
	 * Gets the value of {@link #entries}.
	 * 
	 * @return the entries
	 */
	public final TaggedValue[] getEntries() {
		// Returns a copy of the array. The TaggedValue elements themselves are shared.
		TaggedValue[] result = this.entries.clone();
		return result;
	}

	/** length */
	private final int length;
	/** entries */
	private final TaggedValue[] entries;
}
