/*
 * Combines the byte codec and buffer decoder contracts for one type without adding members.
 */
package app.codec;

public interface CompositeCodec<T> extends ByteCodec<T>, BufferDecoder<T> {
}
