/*
 * Joins the sized byte codec and buffer decoder contracts, adding no members of its own.
 */
package app.codec;

public interface SizedDecoder<T> extends SizedByteCodec<T>, BufferDecoder<T> {
}
