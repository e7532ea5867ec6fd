/*
 * Narrows ByteDecoder into a separate marker type and declares no members of its own.
 */
package app.codec;

public interface BufferDecoder<T> extends ByteDecoder<T> {
}
