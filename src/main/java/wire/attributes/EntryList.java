/*
 * Holds an array of tagged values plus a limit that must fit in 16 bits. The constructor rejects
 * null entries and copies the array, and getItems hands out a new copy on each call so the stored
 * array is not shared.
 */
package wire.attributes;

import app.codec.tagged.TaggedValue;
import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class EntryList extends FieldwiseBase {

	private final TaggedValue[] items;
	private final int limit;

	public EntryList(final TaggedValue[] initialItems, final int limit) {
		if (limit < 0 || limit > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		Preconditions.checkNoNulls(initialItems);
		this.limit = limit;
		this.items = initialItems.clone();
	}

	public final int getLimit() {
		return limit;
	}

	public final TaggedValue[] getItems() {
		return items.clone();
	}

}
