/*
 * Pairs a 16-bit key with a block of raw bytes no longer than 255, the largest length an unsigned
 * byte can count. Both parts are required, and a null for either is rejected.
 */
package wire.attributes;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

public final class DataElement extends ReflectiveValue {

	private final UInt16 key;
	private final Block data;

	public DataElement(final UInt16 key, final Block value) {
		if (key == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (value == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (value.length() > 255) {
			throw new IllegalArgumentException("value data too large: " + value.length());
		}
		this.key = key;
		this.data = value;
	}

	public final UInt16 getKey() {
		return key;
	}

	public final Block getData() {
		return data;
	}

}
