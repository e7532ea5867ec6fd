package app.codec;

import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;

/**
 * Creates values from bytes.
 *
 * @param <T> decoded value type
 */
public interface ByteDecoder<T> extends Decoder<T, byte[]> {

    /**
     * Reads a value from a ByteSequence instead of a raw byte[] array.
     */
    T fromBuffer(final ByteSequence value) throws CodecException;
}
