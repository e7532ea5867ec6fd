/*
 * Joins byte decoding and byte encoding of one value type into a single interface.
 */
package app.codec;

public interface ByteCodec<T> extends ByteDecoder<T>, ByteEncoder<T> {
}
