/*
 * Base for codecs that store an object as one tagged value whose payload is itself an array of
 * tagged sub-elements. The outer tag and the value type are mapped both ways through the KeyTagMap
 * singleton. Subclasses supply typeOf, buildSubElements and decodeParts, while this class handles
 * the array encoding and the error wrapping. matches reports whether a tag is mapped, so callers
 * can test a tag before calling decode.
 */
package app.tlv.codec;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.error.SizeMismatchException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.tzdata.bytes.Block;
import wire.attributes.UInt16;
import wire.attributes.ValueType;
import lombok.SneakyThrows;

public abstract class TlvValueCodec<T> implements ValueCodec<T> {
	
	/**
	 * The unmapped-tag EncodingException is thrown directly. Only runtime failures in the lookup
	 * are wrapped as CodecException, which SneakyThrows lets escape.
	 */
	@SneakyThrows
	private static ValueType lookupTagType(final int tag) throws EncodingException {
		try {
			final ValueType type = KeyTagMap.getInstance().keyForTag(tag);
			if (type == null)
				throw new EncodingException("unsupported tag ID: " + tag);
			
			return type;
		} catch (final RuntimeException exc) {
			throw new CodecException("internal decoding error", exc);
		}
	}
	
	
	private TaggedValue encodeValue(final T value) throws CodecException {
		if (value == null)
			throw new IllegalArgumentException("'null' argument");
		
		try {
			final ValueType type = typeOf(value);
			
			// Fails with EncodingException when the type has no tag, before the subclass builds
			// any sub-elements.
			final Integer tag = KeyTagMap.getInstance().tagForKey(type);
			if (tag == null)
				throw new EncodingException("unsupported param type: " + type);
			
			final TaggedValue[] subs = buildSubElements(value);
			// The sub-elements are serialized into one byte array, which becomes the outer value.
			final Block valueBytes = Block.wrap(tagCodec.encode(subs));
			
			return new TaggedValue(tag, valueBytes);
		} catch (final RuntimeException exc) {
			throw new CodecException("internal encoding error", exc);
		}
	}
	
	
	/**
	 * decode declares no checked exceptions, so SneakyThrows lets the EncodingException out.
	 */
	@SneakyThrows
	private T decodeValue(final TaggedValue value) {
		if (value == null)
			throw new IllegalArgumentException("'null' argument");
		
		// The tag lookup sits outside the try, so its errors are not rewrapped as an invalid
		// value.
		final ValueType type = lookupTagType(value.getTag());
		try {
			final TaggedValue[] subTlvs = tagCodec.fromBuffer(value.getValue());
			return decodeParts(type, subTlvs);
		} catch (final CodecException | RuntimeException exc) {
			throw new EncodingException("invalid value - " + exc.getMessage(), exc);
		}
	}
	
	
	
	protected abstract T decodeParts(final ValueType type, final TaggedValue[] subElements)
			throws SizeMismatchException, EncodingException;
	
	
	
	protected abstract ValueType typeOf(final T object);
	
	
	
	protected abstract TaggedValue[] buildSubElements(final T object) throws CodecException;
	
	
	
	//--------------------------------------------------------- Implementation ---
	
	protected final TaggedArrayCodec tagCodec = new ArrayCodecImpl();
	
	/**
	 * Shared key codec for sub-tag 1, used by subclasses when reading and writing keys.
	 */
	protected final ValueCodec<UInt16> elementCodec = new Tag1RangeCodec();


	@Override
	public final T decode(final TaggedValue value) {
		return decodeValue(value);
	}


	@Override
	public final TaggedValue encode(final T value) throws CodecException {
		return encodeValue(value);
	}


	@Override
	public final boolean matches(final TaggedValue value) {
		if (value == null) throw new IllegalArgumentException("'null' argument");
		// A tag matches only when KeyTagMap maps it to a type.
		return (KeyTagMap.getInstance().keyForTag( value.getTag() ) != null);
	}
}
