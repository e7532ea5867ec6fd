/*
 * Reads unsigned integers, strings, booleans and byte runs from a byte source at a current
 * position, which reset, skip and rewind move. setBuffer and setBytes replace the source being
 * read. In the reader implementation shown, each read advances the position by exactly the number
 * of bytes it consumes.
 */
package app.codec.buffer;

import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;

import java.nio.charset.Charset;

/**
 * Buffer-like bytes reader interface.
 */
public interface DataBuffer {

    long readUint32(final ByteOrder order);

    String readString(final int length, final Charset charset);

    void reset();

    void skip(final int bytesCount);

    void setBuffer(final ByteSequence byteString);

    int readUint16(final ByteOrder order);

    void setBytes(final byte[] data);

    Block readByteString(final int maxBytes);

    boolean readBoolean();

    int length();

    byte[] readBytes(final int length);

    int position();

    void rewind(final int rewindPositions);

    int remaining();

    int readUint8();
}
