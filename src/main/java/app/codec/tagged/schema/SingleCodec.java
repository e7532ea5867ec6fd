package app.codec.tagged.schema;

import app.codec.Encoder;
import app.codec.tagged.TaggedValue;

/**
 * A codec for an individual tagged value. 	
 */
public interface SingleCodec<M> extends Encoder<M, TaggedValue> {

}
