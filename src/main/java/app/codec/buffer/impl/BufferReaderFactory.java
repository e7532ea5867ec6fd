/*
 * Builds ByteSourceBuffer readers that start at offset zero over the given source. wrapBuffer
 * rejects null itself, while wrapBytes leaves the null check to the ByteSourceBuffer constructor.
 */
package app.codec.buffer.impl;

import app.codec.buffer.BufferFactory;
import app.codec.buffer.DataBuffer;
import app.tzdata.bytes.ByteSequence;

public final class BufferReaderFactory implements BufferFactory {

    @Override
    public final DataBuffer wrapBuffer(final ByteSequence byteBuffer) {
        if (byteBuffer == null)
            throw new IllegalArgumentException("'null' argument");
        return new ByteSourceBuffer(byteBuffer);
    }

    @Override
    public final DataBuffer wrapBytes(final byte[] value) {
        return new ByteSourceBuffer(value);
    }
}
