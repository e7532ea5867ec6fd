package app.codec.tagged.schema.impl;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.error.SizeMismatchException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import codec.base.EncoderCodec;
import lombok.SneakyThrows;

/**
 * A value encoder/decoder which is bound to a tag, an identifier that denotes 
 * to what type a binary value belongs.
 *
 * @param <M>             The model type
 * 
 * @see ValueCodec
 */
public abstract class TagBoundCodec<M>
		extends EncoderCodec
		implements ValueCodec<M>
{
	/** Associated tag/class */
	protected final int tag;
	
	/**
	 * Creates a new instance.
	 * 
	 * @param   tag           The type tag
	 * 
	 * @throws  IllegalArgumentException   If 
	 *          {@code (tag < 0 || tag > 0xff)}
	 */
	public TagBoundCodec(int tag) {
		// The tag must fit the one-byte tag field of TaggedValue.
		if ((tag < 0 || tag > 0xff))
			throw new IllegalArgumentException("argument out of range (UINT8)");
		this.tag = tag;
	}
	
	/**
	 * Decodes a value from the provided buffer.
	 * 
	 * @param  buffer            The data buffer
	 * 
	 * @return                A value
	 */
	protected abstract M decodeBuffer(DataBuffer buffer) throws SizeMismatchException;
	
	/**
	 * Writes the binary representation of a value to a data buffer.
	 * 
	 * @param   value         The value to encode
	 * @param   buffer        The target buffer
	 * 
	 * @throws  EncodingException   If there is a problem with the model or 
	 *          supplied data.
	 */
	protected abstract void writeValue(M value, DataWriter buffer) 
			throws EncodingException;
	
	/**
	 * Checks if this codec is bound to the tag of a given value.
	 * 
	 * @param   value       The tagged value
	 * 
	 * @return              {@code true} or {@code false}
	 */
	@Override
	public final boolean matches(TaggedValue value) {
		// A null value is rejected rather than treated as a non-match.
		if (value == null)
			throw new IllegalArgumentException("'null' argument");
		boolean ret;
		ret = tag == value.getTag(); 
		return ret;
	}
	
	@Override
	public final TaggedValue encode(M value)
			throws CodecException 
	{
		// A value of the wrong type fails inside writeValue, for example at Uint8Codec's Integer
		// cast, and is wrapped as a CodecException.
		return encodeValue(value);
	}
	
	@Override
	public final M decode(TaggedValue buffer) {
		return decodeValue(buffer);
	}
	
	/** Encodes the given value. */
	private TaggedValue encodeValue(M value)
			throws CodecException
	{
		if (value == null)
			throw new IllegalArgumentException("'null' argument");

		TaggedValue ret;
		try {
			Block    data;
			DataWriter writer;
			writer = createEncoder();
			writeValue(value, writer);
			data = writer.toByteString();
			// TaggedValue rejects data over 255 bytes with an IllegalArgumentException, which is
			// wrapped below as an internal encoding error.
			ret  = new TaggedValue(tag, data);
		}
		catch (RuntimeException e) {
			throw new CodecException("internal encoding error", e);
		}
		return ret;
	}
	
	
	/** Decodes the given value. */
	@SneakyThrows
	private M decodeValue(TaggedValue value) {
		if (value == null)
			throw new IllegalArgumentException("'null' argument");
		// The tag is checked before any bytes are read, so a value with another tag is never
		// decoded as this type.
		if (value.getTag() != tag)
			throw new EncodingException(
					"unsupported tag: " + HexCodec.toHex(value.getTag()));
		
		final ByteSequenceView source = value.getValue();
		M ret;
		try {
			final DataBuffer buffer = wrapSource(source);
			ret = decodeBuffer(buffer);
			// decodeBuffer must consume the whole value. For example, a two-byte value passed to
			// Uint8Codec reads one byte and then fails here.
			if (buffer.remaining() > 0)
					// remaining data?
				throw new EncodingException(
						"invalid value - length mismatch: " + source.length());
		}
		catch (SizeMismatchException e) {
			throw new EncodingException(
					"invalid value - length mismatch: " + source.length(), e);
		}
		catch (RuntimeException e) {
			throw new CodecException("internal decoding error", e);
		}
		
		return ret;
	}
}
