package app.codec.tagged.schema;

import app.codec.Decoder;
import app.codec.tagged.TaggedValue;

/**
 * A decoder for an array of tagged values. 	
 */
public interface ArrayCodec<M> extends Decoder<M, TaggedValue[]> {

}
