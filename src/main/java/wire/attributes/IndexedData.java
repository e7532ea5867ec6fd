/*
 * Carries a block of data tagged with an index and a count, each checked to lie in 0..65535 so it
 * fits an unsigned 16-bit field. The data block must not be null, but its length is not limited
 * here.
 */
package wire.attributes;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

public final class IndexedData extends ReflectiveValue {

	private final int index;
	private final int count;
	private final Block data;

	public IndexedData(final int index, final int count, final Block data) {
		if (index < 0 || index > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		if (count < 0 || count > 65535) {
			throw new IllegalArgumentException("argument out of range (UINT16)");
		}
		if (data == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		this.index = index;
		this.count = count;
		this.data = data;
	}

	public final Block getData() {
		return data;
	}

	public final int getCount() {
		return count;
	}

	public final int getIndex() {
		return index;
	}

}
