/*
 * Builds a fixed table from value type to codec in the constructor, and codecFor looks a codec up
 * by the type it is asked for. Eleven codecs are keyed by their own KEY_TYPE constant and six by
 * an explicit ValueType. All seventeen keys are distinct, so no entry replaces another.
 */
package app.codec.payload;

import wire.attributes.ValueType;
import codec.tlv.typed.CodecProvider;
import codec.tlv.typed.TypedCodec;

import java.util.HashMap;
import java.util.Map;

public final class CodecRegistry implements CodecProvider {

	/**
	 * Filled only in the constructor and only read afterwards.
	 */
	protected final Map<ValueType, TypedCodec> codecsByKeyType;

	public CodecRegistry() {
		this.codecsByKeyType = new HashMap<ValueType, TypedCodec>();

		// create codecs
		this.codecsByKeyType.put(BoolTrueCodec.KEY_TYPE, new BoolTrueCodec());
		this.codecsByKeyType.put(BoolFalseCodec.KEY_TYPE, new BoolFalseCodec());
		this.codecsByKeyType.put(BlobCodec.KEY_TYPE, new BlobCodec());
		this.codecsByKeyType.put(ByteArrayCodec.KEY_TYPE, new ByteArrayCodec());
		this.codecsByKeyType.put(Int8Codec.KEY_TYPE, new Int8Codec());
		this.codecsByKeyType.put(Int32Codec.KEY_TYPE, new Int32Codec());
		this.codecsByKeyType.put(Int64Codec.KEY_TYPE, new Int64Codec());
		this.codecsByKeyType.put(Int16Codec.KEY_TYPE, new Int16Codec());
		this.codecsByKeyType.put(Uint32Codec.KEY_TYPE, new Uint32Codec());
		this.codecsByKeyType.put(Uint64Codec.KEY_TYPE, new Uint64Codec());
		this.codecsByKeyType.put(ByteStringCodec.KEY_TYPE, new ByteStringCodec());
		this.codecsByKeyType.put(ValueType.ARRAY_A, new BinaryPayloadCodec());
		this.codecsByKeyType.put(ValueType.BYTES, new ByteArrayPayloadCodec());
		this.codecsByKeyType.put(ValueType.UINT8_A, new ByteCodec());
		this.codecsByKeyType.put(ValueType.UINT16_A, new IntCodec());
		this.codecsByKeyType.put(ValueType.INT64_A, new LongCodec());
		this.codecsByKeyType.put(ValueType.ITEM_LIST, new DecimalPayloadCodec());
	}


	@Override
	public final TypedCodec codecFor(ValueType keyType) {
		// checks
		if (keyType == null) {
			throw new IllegalArgumentException("'null' argument");
		}

		// Returns null for a type with no registered codec, so callers must handle a missing
		// entry.
		return this.codecsByKeyType.get(keyType);
	}

}
