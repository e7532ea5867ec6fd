/*
 * Wraps either a ByteSequence or a raw byte array in a DataBuffer reader.
 */
package app.codec.buffer;

import app.tzdata.bytes.ByteSequence;

public interface BufferFactory {

    DataBuffer wrapBuffer(final ByteSequence value);

    DataBuffer wrapBytes(final byte[] bytes);
}
