/*
 * Byte codec for values that also reports the value type it handles.
 */
package codec.tlv.typed;

import app.codec.ByteCodec;
import wire.attributes.Value;
import wire.attributes.ValueType;

public interface TypedCodec extends ByteCodec<Value> {

	public abstract ValueType getKeyType();

}
