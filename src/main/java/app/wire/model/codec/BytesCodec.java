/*
 * Maps a Nonce to and from a TLV value with tag 51. The method named decode builds the TaggedValue
 * from the Nonce's data. The method named encode goes the other way through decodeValue, which
 * checks the tag and leaves the Nonce constructor to judge the length.
 */
package app.wire.model.codec;

import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import app.message.Nonce;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import lombok.SneakyThrows;

/**
 * Nonce codec (tag 51).
 */
public final class BytesCodec implements ValueCodec {

	/**
	 * Constructor.
	 */
	public BytesCodec() {
		//super
		super();
	}
	
	@Override
	public final boolean matches(final TaggedValue tlv) {
		if( tlv == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		// Only the tag is checked here; the value length is validated later, when the Nonce is
		// built.
		return 51 == tlv.getTag();
	}
	
//--Codec
	
	@Override
	public final Object decode(final Object dto) {
		final Nonce nonce;
		nonce = (Nonce) dto;
		if( nonce == null ) {
			throw new IllegalArgumentException( "'null' argument" );
		}
		return new TaggedValue( 51, nonce.getData() );
	}
	
//--Decoder
	
	@Override
	public final Object encode(final Object tlv) {
		return decodeValue((TaggedValue) tlv);
	}
	
	/*
	 * Decode binary block.
	 */
	@SneakyThrows
	private static Nonce decodeValue(final TaggedValue tlv) {
		if (tlv == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (tlv.getTag() != 51 ) {
			throw new EncodingException("unsupported tag: " + HexCodec.toHex(tlv.getTag()));
		}
		//NOTE the buffer may contain invalid data (e.g. wrong length).
		final Block blk;
		//extract buffer
		blk = tlv.getValue();
		final Nonce nonce;
		try {
			nonce = new Nonce(blk );
		} catch (RuntimeException e) {
			// A runtime rejection from the Nonce constructor is reported as a length problem, with
			// the original error kept as the cause.
			throw new EncodingException("invalid value - length mismatch: "+ blk.length(),e);
		}
		//return result
		return nonce;
	}
	
}
