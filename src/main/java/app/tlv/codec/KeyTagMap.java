/*
 * Holds one shared two-way table between value types and integer tags. The constructor fills the
 * type-to-tag map, derives the tag-to-type map by inverting it, and freezes both as unmodifiable
 * views reached through getInstance.
 */
package app.tlv.codec;

import wire.attributes.ValueType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class KeyTagMap {

	private final Map<ValueType, Integer> tagByKey;
	private final Map<Integer, ValueType> keyByTag;

	/**
	 * Created eagerly when the class loads, so every caller sees the same tables.
	 */
	private static final KeyTagMap INSTANCE = new KeyTagMap();

	private KeyTagMap() {
		Map<ValueType, Integer> tagByKey2 = new HashMap<ValueType, Integer>();
		tagByKey2.put(ValueType.BOOLEAN_FALSE, 0xA0);
		tagByKey2.put(ValueType.BOOLEAN_TRUE, 0xAD);
		tagByKey2.put(ValueType.ARRAY_B, 0xAF);
		tagByKey2.put(ValueType.TEXT_PADDED, 0xA6);
		tagByKey2.put(ValueType.UINT16_B, 0xAB);
		tagByKey2.put(ValueType.INT64_B, 0xAC);
		tagByKey2.put(ValueType.UINT8_B, 0xAA);
		tagByKey2.put(ValueType.UINT16_DEPRECATED, 0xA8);
		tagByKey2.put(ValueType.INT64_DEPRECATED, 0xA9);
		tagByKey2.put(ValueType.UINT8_DEPRECATED, 0xA7);
		tagByKey2.put(ValueType.TEXT_FIXED, 0xA5);
		tagByKey2.put(ValueType.ARRAY_A, 0xAE);
		tagByKey2.put(ValueType.BYTES, 0xA4);
		tagByKey2.put(ValueType.UINT16_A, 0xA2);
		tagByKey2.put(ValueType.INT64_A, 0xA3);
		tagByKey2.put(ValueType.UINT8_A, 0xA1);
		tagByKey2.put(ValueType.ITEM_LIST, 0xB0);
		Map<Integer, ValueType> keyByTag2 = new HashMap<Integer, ValueType>();
		// The inversion loses nothing only because all seventeen tags above differ; a repeated tag
		// would leave just one of its types in the reverse map.
		for (Map.Entry<ValueType, Integer> curEntry : tagByKey2.entrySet()) {
			keyByTag2.put(curEntry.getValue(), curEntry.getKey());
		}

		this.tagByKey = Collections.unmodifiableMap(tagByKey2);
		this.keyByTag = Collections.unmodifiableMap(keyByTag2);
	}

	public static KeyTagMap getInstance() {
		return INSTANCE;
	}

	public final ValueType keyForTag(int tag) {
		// Returns null for a tag that has no type.
		return this.keyByTag.get(tag);
	}

	public final Integer tagForKey(ValueType key) {
		if (key == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		return this.tagByKey.get(key);
	}

}
