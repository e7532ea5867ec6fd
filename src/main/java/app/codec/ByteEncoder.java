package app.codec;

/**
 * Its encode method produces byte[] from a T value and may throw CodecException.
 */
public interface ByteEncoder<T> extends Encoder<T, byte[]> {
}
