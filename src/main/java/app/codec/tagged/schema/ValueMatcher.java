package app.codec.tagged.schema;

import app.codec.Decoder;
import app.codec.tagged.TaggedValue;

/**
 * A decoder that can also tell whether a tagged value carries the tag it handles.
 */
public interface ValueMatcher<M> extends Decoder<M, TaggedValue> {
	/**
	 * Checks if this codec is responsible for the tag of a given value.
	 * 
	 * @param   value       The tagged value
	 * 
	 * @return              {@code true} or {@code false}
	 */
	boolean matches(TaggedValue value);
}
