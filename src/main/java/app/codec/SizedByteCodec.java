/*
 * Describes a byte codec for one value type that also reports an int size.
 */
package app.codec;

public interface SizedByteCodec<T> extends ByteCodec<T> {

    int size();
}
