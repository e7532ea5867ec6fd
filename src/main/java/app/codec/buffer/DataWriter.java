/*
 * Appends unsigned integers, booleans, strings and byte runs to a growing output, then exposes the
 * written bytes as a byte array or a Block. reset discards the written data and size counts it.
 */
package app.codec.buffer;

import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;

import java.nio.charset.Charset;

public interface DataWriter {

    void reset();

    void writeUint8(int byteValue);

    void writeUint16(int ushortValue, ByteOrder order);

    void writeUint32(long ulongValue, ByteOrder order);

    void writeBuffer(ByteSequence byteBuffer);

    void writeString(String strValue, Charset charset);

    void writeBoolean(boolean boolValue);

    void writeBytes(byte[] bytesValue);

    byte[] toBytes();

    Block toByteString();

    int size();
}
