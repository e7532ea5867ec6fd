/*
 * Lookup contract that returns the codec for a given value type.
 */
package codec.tlv.typed;

import wire.attributes.ValueType;

public interface CodecProvider {

	public abstract TypedCodec codecFor(ValueType keyType);

}
