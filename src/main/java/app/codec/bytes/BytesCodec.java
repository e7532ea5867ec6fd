/*
 * Converts between raw bytes and Nonce12 objects, allowing at most 12 bytes. fromBuffer and encode
 * check for null and length, then share fromBytes to wrap the bytes in a Block and build the
 * nonce. decode reads the nonce's Block back out as a byte array.
 */
package app.codec.bytes;

import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;
import app.wire.nonce.Nonce12;
import lombok.SneakyThrows;

public final class BytesCodec implements ByteCodec {

	@Override
	@SneakyThrows
	public final Object fromBuffer(ByteSequence buffer) {
		if (buffer == null)
			throw new IllegalArgumentException("'null' argument");
		// a nonce holds at most 12 bytes
		if (buffer.length() > 12)
			throw new EncodingException(
					"data too large: " + buffer.length());
		byte[] bytes = buffer.toArray();
		return fromBytes(bytes);
	}

	@Override
	@SneakyThrows
	public final Object encode(Object buffer) {
		// Any argument that is not a byte array fails here with ClassCastException; a null
		// argument passes the cast and is rejected below.
		byte[] bytes = (byte[]) buffer;
		if (bytes == null)
			throw new IllegalArgumentException("'null' argument");
		// A 12-byte array passes, while 13 bytes fail with EncodingException before any nonce is
		// built.
		if (bytes.length > 12)
			throw new EncodingException(
					"data too large: " + bytes.length);		
		// The clone gives the nonce its own array, so later writes to the caller's array cannot
		// change it.
		bytes = bytes.clone();
		return fromBytes(bytes);
	}

	@Override
	public final Object decode(Object bytes) {
		Nonce12 nonce = (Nonce12) bytes;
		if (nonce == null)
			throw new IllegalArgumentException("'null' argument");
		Block nonceBuf = nonce.getNonce();
		return nonceBuf.toArray();
	}
	private static Nonce12 fromBytes(byte[] bytes)
			throws CodecException
	{
		Nonce12 ret;
		try {
			Block buffer = Block.of(bytes);
			ret = new Nonce12(buffer); 
		}
		catch (RuntimeException e) {
			// Runtime failures from Block.of or the Nonce12 constructor are wrapped as a checked
			// CodecException.
			throw new CodecException("internal error", e);
		}
		return ret;		
	}
}
