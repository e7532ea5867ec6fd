package app.codec.tagged.schema;

import app.codec.BidiCodec;
import app.codec.tagged.TaggedValue;

/**
 * A codec for a tagged value. A value is described by a tag (i.e. the type), 
 * length and the actual binary data. This interface combines matching of values 
 * by tag with the ability to encode and decode the data.
 */
public interface ValueCodec<M> 
		extends BidiCodec<M, TaggedValue>, ValueMatcher<M>, SingleCodec<M>
{
	
}
