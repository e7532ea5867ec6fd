package app.codec;

/**
 * Its decode method produces byte[] from a T value and may throw CodecException.
 */
public interface ByteEncoder<T> extends Encoder<T, byte[]> {
}
