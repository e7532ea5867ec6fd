package app.codec.tagged.schema;

import app.codec.BidiCodec;
import app.codec.tagged.TaggedValue;

/**
 * A codec for an array of tagged values. 	 
 */
public interface ValueArrayCodec<M> 
		extends BidiCodec<M, TaggedValue[]>, ArrayCodec<M> , ArrayRawCodec<M>
{
	
}
