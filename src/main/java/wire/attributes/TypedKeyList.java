/*
 * Holds an array of typed keys and a limit that must fit in 16 bits. The constructor rejects a
 * negative count and any null entry, then copies the array, and getItems returns a fresh copy on
 * each call.
 */
package wire.attributes;

import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

public final class TypedKeyList extends FieldwiseBase {

	private final TypedKey[] items;
	private final int limit;

	public TypedKeyList(final TypedKey[] initialItems, final int count, final int limit) {
		if (limit < 0 || limit > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		if (count < 0) {
			throw new IllegalArgumentException("argument out of range (>=0)");
		}
		Preconditions.checkNoNulls(initialItems);
		this.items = initialItems.clone();
		this.limit = limit;
	}

	public final TypedKey[] getItems() {
		return items.clone();
	}

	public final int getLimit() {
		return limit;
	}

}
