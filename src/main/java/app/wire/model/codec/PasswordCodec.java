/*
 * Maps a Label password to and from a TLV with tag 50. encode rejects null and empty labels and
 * stores the label text as the value. decode checks the tag and a value length of 1 to 32 bytes
 * before building the Label. @SneakyThrows lets the checked errors of decodeKey leave decode
 * unchanged.
 */
package app.wire.model.codec;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import lombok.SneakyThrows;
import protocol.tag.Label;

/**
 * Password (plain) codec.
 */
public final class PasswordCodec implements ValueCodec {

	/**
	 * Constructor.
	 */
	public PasswordCodec() {
		//super
		super();
	}
	
	@Override
	public final boolean matches(final TaggedValue tlv) {
		if( tlv == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		return 50 == tlv.getTag();
	}
	
//--Codec
	
	@Override
	public final Object encode(final Object dto ) 
	throws EncodingException {
		final Label pw;
		pw = (Label) dto;
		if( pw == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		// An empty password fails here with EncodingException instead of producing a zero-length
		// value, which decoding would refuse anyway.
		if( pw.isEmpty() ) {
			throw new EncodingException( "pwd must not be empty" );
		}
		return new TaggedValue( 50, pw.getText() );
	}
	
//--Decoder
	
	@Override
	public final Object decode(final Object tlv) {
		return decodeKey((TaggedValue) tlv);
	}
	
	/*
	 * Decodes password (plain).
	 */
	@SneakyThrows
	private static Label decodeKey(final TaggedValue tlv) {
		if (tlv == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (tlv.getTag() != 50) {
			throw new EncodingException("unsupported tag: " + HexCodec.toHex(tlv.getTag()));
		}
		//NOTE the buffer may contain invalid data (e.g. wrong length).
		final Block blk;
		//extract buffer
		blk = tlv.getValue();
		final int len;
		len = blk.length();
		//length range [1 ... 32]
		if( (len == 0) || (len > 32) ) {
			// Values of 0 bytes or more than 32 bytes, for example 33, fail here before any Label
			// is built.
			throw new EncodingException("invalid value - length mismatch: "+ len );
		}
		final Label text;
		try {
			text = new Label(blk );
		} catch (RuntimeException e) {
			// A runtime failure from Label construction is reported as CodecException rather than
			// EncodingException, unlike the length check above.
			throw new CodecException("internal decoding error",e);
		}
		//return result
		return text;
	}
	
}
