package app.codec.buffer.impl;

import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;

/**
 * Reader over a {@link ByteSequence}.
 */
final public class ByteSourceBuffer extends AbstractBufferReader {

    /**
     * Create new {@link ByteSourceBuffer} with data
     *
     * @param data underlying data buffer. <code>null</code> argument is not allowed.
     */
    public ByteSourceBuffer(final ByteSequence data) {
        // The position starts at 0 from the field default in AbstractBuffer.
        if (data == null)
            throw new IllegalArgumentException("'null' argument");
        this.d = data;
    }

    /**
     * Create new {@link ByteSourceBuffer} with data
     *
     * @param bytes underlying data buffer. <code>null</code> argument is not allowed.
     */
    public ByteSourceBuffer(final byte[] bytes) {
        this(wrapBytes(bytes));
    }

    // null check has to run before the delegating constructor call
    private static ByteSequence wrapBytes(final byte[] bytes) {
        if (bytes == null)
            throw new IllegalArgumentException("'null' argument");
        return Block.of(bytes);
    }

    @Override
    public final void setBuffer(final ByteSequence value) {
        if (value == null)
            throw new IllegalArgumentException("'null' argument");
        this.d = value;
        // Replacing the data restarts reading at position 0.
        reset();
    }

    @Override
    public final void setBytes(final byte[] value) {
        if (value == null)
            throw new IllegalArgumentException("'null' argument");
        // As with setBuffer, new data also moves the position back to 0.
        this.d = Block.of(value);
        reset();
    }
}
