/*
 * Implements the typed reads of DataBuffer over the inherited source d and position i. Each read
 * delegates the range check and the decoding to ByteUtil at the current position, then advances i
 * by the bytes consumed. Because the check runs before i changes, a failed read throws and leaves
 * the position where it was.
 */
package app.codec.buffer.impl;

import app.codec.buffer.DataBuffer;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;

import java.nio.charset.Charset;

/**
 * Class that reads fields from a byte sequence source.
 */
abstract public class AbstractBufferReader extends AbstractBuffer implements DataBuffer {

    @Override
    public final long readUint32(final ByteOrder order) {
        long value = ByteUtil.uint32At(d, i, order);
        i += 4;
        return value;
    }

    @Override
    public final String readString(final int length, final Charset charset) {
        String value = ByteUtil.stringAt(d, i, length, charset);
        i += length;
        return value;
    }

    @Override
    public final int readUint16(final ByteOrder order) {
        int value = ByteUtil.uint16At(d, i, order);
        i += 2;
        return value;
    }

    @Override
    public final Block readByteString(final int maxBytes) {
        // bytesAt returns an empty array when maxBytes is 0, and that case maps to the shared
        // Block.EMPTY. The position advances by exactly maxBytes, never fewer.
        byte[] data = ByteUtil.bytesAt(d, i, maxBytes);
        i += maxBytes;
        if (data.length == 0) {
            return Block.EMPTY;
        } else {
            return Block.of(data);
        }
    }

    @Override
    public final boolean readBoolean() {
        boolean booleanValue = ByteUtil.boolAt(d, i);
        i += 1;
        return booleanValue;
    }

    @Override
    public final byte[] readBytes(final int length) {
        final byte[] bytes = ByteUtil.bytesAt(d, i, length);
        i += length;
        return bytes;
    }

    @Override
    public final int readUint8() {
        int value = ByteUtil.uint8At(d, i);
        i += 1;
        return value;
    }
}
