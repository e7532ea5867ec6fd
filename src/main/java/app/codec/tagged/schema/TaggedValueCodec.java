package app.codec.tagged.schema;

import app.codec.ByteCodec;
import app.codec.tagged.TaggedValue;

/**
 * A byte codec for a single tagged value.
 */
public interface TaggedValueCodec extends ByteCodec<TaggedValue> {

}
