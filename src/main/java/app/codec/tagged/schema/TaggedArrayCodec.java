package app.codec.tagged.schema;

import app.codec.ByteCodec;
import app.codec.tagged.TaggedValue;

/**
 * A byte codec for a sequence of tagged values.
 */
public interface TaggedArrayCodec extends ByteCodec<TaggedValue[]> {

}
