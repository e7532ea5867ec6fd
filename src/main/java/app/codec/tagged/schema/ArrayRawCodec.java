package app.codec.tagged.schema;

import app.codec.Encoder;
import app.codec.tagged.TaggedValue;

/**
 * An encoder for an array of tagged values.
 */
public interface ArrayRawCodec<M> extends Encoder<M, TaggedValue[]> {

}
