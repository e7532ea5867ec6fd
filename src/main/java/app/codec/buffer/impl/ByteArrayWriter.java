/*
 * Collects written values in a byte array that grows on demand. The array holds the storage, and
 * count marks how many leading bytes are valid, so each append writes at count and then raises it.
 * Integer writes go through writeIntBytes, which lays out bytes in the requested order; other
 * writes copy bytes through appendBytes or writeBuffer. Output methods copy only the first count
 * bytes, and equality ignores anything stored past count, so bytes left behind after reset never
 * show through.
 */
package app.codec.buffer.impl;

import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;
import app.tzdata.hex.HexCodec;

import java.nio.charset.Charset;

final public class ByteArrayWriter implements DataWriter, Cloneable {

    /**
     * Fallback charset used by writeString when the caller passes a null charset.
     */
    public final static Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Backing storage; its length is the capacity, which can be larger than count.
     */
    private byte[] buffer;
    /**
     * Number of valid bytes, which is also the index where the next write lands.
     */
    private int count = 0;

    public ByteArrayWriter() {
        // Default initial capacity of 16 bytes; the array grows once writes exceed it.
        this(16);
    }

    public ByteArrayWriter(final int size) {
        // A capacity of 0 is allowed; the first write then grows the array to exactly the bytes it
        // needs.
        if (size < 0)
            throw new IllegalArgumentException("argument out of range (>=0)");
        this.buffer = new byte[size];
    }

    /**
     * Encodes the low length bytes of value at offset idx and extends count when the write reaches
     * past it. For value 0x0102 with length 2, big-endian shifts by 8 then by 0, producing 01 02,
     * while little-endian produces 02 01.
     */
    private void writeIntBytes(final long value, final ByteOrder byteOrder, final int idx, final int length) {
        if (byteOrder == null)
            throw new IllegalArgumentException("'null' argument");
        if (idx < 0)
            throw new IllegalArgumentException("argument out of range (>=0)");
        if (length < 0)
            throw new IllegalArgumentException("argument out of range (>=0)");
        final byte[] encoded = new byte[length];
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            for (int p = 0; p < encoded.length; p++) {
                encoded[p] = (byte) (value >> (encoded.length * 8 - ((p + 1) * 8)));
            }
        } else {
            for (int p = 0; p < encoded.length; p++) {
                encoded[p] = (byte) (value >> (p * 8));
            }
        }
        // A zero-length write changes nothing, so count and capacity stay as they are.
        if (encoded.length != 0) {
            final int i = idx + encoded.length;
            // Only writes that reach past the end raise count; both callers pass idx equal to
            // count, so their writes extend it.
            if (i > count) {
                count = i;
                // Capacity must cover the new count before arraycopy runs, or the copy would go
                // past the array.
                ensureCapacity(count);
            }
            System.arraycopy(encoded, 0, buffer, idx, encoded.length);
        }
    }

    /**
     * Grows the array to exactly minCapacity and copies the old contents across. A request at or
     * below the current length leaves the array untouched.
     */
    private void ensureCapacity(final int minCapacity) {
        final int oldCapacity = buffer.length;
        if (minCapacity > oldCapacity) {
            final byte[] oldData = buffer;
            final byte[] newData = new byte[minCapacity];
            System.arraycopy(oldData, 0, newData, 0, oldCapacity);
            buffer = newData;
        }
    }

    /**
     * Copies data onto the end of the written bytes. Null or empty input does nothing, so
     * writeString of an empty string appends no bytes.
     */
    private void appendBytes(final byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // count is raised before the copy, and its old value is kept as the copy offset.
        final int oldCount = this.count;
        this.count = this.count + data.length;
        ensureCapacity(this.count);
        System.arraycopy(data, 0, buffer, oldCount, data.length);
    }

    @Override
    public final void reset() {
        // Only count is cleared; the array keeps its capacity and its old bytes, which later
        // writes overwrite.
        this.count = 0;
    }

    /**
     * Append {@code byte value} to writer.
     *
     * @param byteValue value to append.
     */
    @Override
    public final void writeUint8(int byteValue) {
        final int idx = this.count;
        // The range is checked on the int itself, so a value such as 256 is rejected instead of
        // being truncated to 0.
        if (!(byteValue >= 0 && byteValue <= 255))
            throw new IllegalArgumentException("argument out of range (UINT8)");
        if (idx < 0)
            throw new IllegalArgumentException("argument out of range (>=0)");
        byte stored = (byte) (byteValue & 0xff);
        final int i = idx + 1;
        // Because idx is count, i exceeds count here: count grows by one and capacity is ensured
        // before the byte is stored at idx.
        if (i > this.count) {
            this.count = i;
            ensureCapacity(count);
        }
        buffer[idx] = stored;
    }

    /**
     * Append {@code UINT16 value} to writer.
     *
     * @param ushortValue value to append.
     *                    <b>2 byte</b>.
     * @param byteOrder   order in which the data must be interpreted
     */
    @Override
    public final void writeUint16(final int ushortValue, final ByteOrder byteOrder) {
        final int idx = this.count;
        // 65535 is the largest two-byte unsigned value, so 70000, for example, is rejected before
        // writeIntBytes could truncate it.
        if (!(ushortValue >= 0 && ushortValue <= 65535))
            throw new IllegalArgumentException("argument out of range (UINT16)");
        // For example, 0xABCD written big-endian appends AB and then CD.
        writeIntBytes(ushortValue, byteOrder, idx, 2);
    }

    /**
     * Append {@code UINT32 ulongValue} to writer.
     *
     * @param ulongValue value to append.
     *                   <b>4 bytes</b>.
     * @param byteOrder  order in which the data must be interpreted
     */
    @Override
    public final void writeUint32(final long ulongValue, final ByteOrder byteOrder) {
        final int idx = this.count;
        // The value travels as a long because 4294967295 does not fit in an int; negative longs
        // are rejected here.
        if (!(ulongValue >= 0 && ulongValue <= 4294967295L))
            throw new IllegalArgumentException("argument out of range (UINT32)");
        writeIntBytes(ulongValue, byteOrder, idx, 4);
    }

    /**
     * Append {@code value} to writer.
     *
     * @param byteBuffer underlying buffer to append.
     */
    @Override
    public final void writeBuffer(final ByteSequence byteBuffer) {
        if (byteBuffer == null)
            throw new IllegalArgumentException("'null' argument");
        if (byteBuffer == null || byteBuffer.length() == 0) {
            return;
        }
        // Capacity grows before copyTo writes the sequence at the old end offset.
        final int oldCount = this.count;
        this.count += byteBuffer.length();
        ensureCapacity(this.count);
        byteBuffer.copyTo(buffer, oldCount);
    }

    /**
     * Append {@code String value}.
     *
     * @param strValue value to append.
     * @param charset  charset to write data
     */
    @Override
    public final void writeString(final String strValue, final Charset charset) {
        if (strValue == null)
            throw new IllegalArgumentException("'null' argument");
        // The encoded byte length, not the number of chars, sets how much is appended; for
        // example, "é" adds 2 bytes in UTF-8.
        byte[] bytes = strValue.getBytes(charset != null ? charset : UTF8);
        appendBytes(bytes);
    }

    /**
     * Append {@code boolean value} to writer.
     *
     * @param boolValue value to append.
     */
    @Override
    public final void writeBoolean(final boolean boolValue) {
        // count is incremented first, so the store goes to the old end at count - 1; true is
        // written as 1 and false as 0.
        count++;
        ensureCapacity(count);
        buffer[count - 1] = boolValue ? (byte) 1 : 0;
    }

    /**
     * Append {@code byte[] bytes value} to writer.
     * Value must not be <code>null</code>.
     *
     * @param bytesValue value to append.
     */
    @Override
    public final void writeBytes(final byte[] bytesValue) {
        if (bytesValue == null)
            throw new IllegalArgumentException("'null' argument");
        appendBytes(bytesValue);
    }

    /**
     * Returns copy of written data.
     *
     * @return byte array with written data
     */
    @Override
    public final byte[] toBytes() {
        // Copies only the written prefix, so later writes or a reset do not change the returned
        // array.
        byte[] newArray = new byte[count];
        System.arraycopy(buffer, 0, newArray, 0, count);
        return newArray;
    }

    @Override
    public final Block toByteString() {
        final byte[] newArray = new byte[count];
        System.arraycopy(buffer, 0, newArray, 0, count);
        // Block.of receives a freshly made copy, so later writes to this writer cannot reach the
        // Block.
        return Block.of(newArray);
    }

    /**
     * Creates and returns a copy of this object.
     */
    @Override
    public final Object clone() {
        // Starting at capacity 0 avoids an allocation that would be discarded; the cloned buffer
        // keeps the full capacity, not just count bytes.
        final ByteArrayWriter result = new ByteArrayWriter(0);
        result.count = count;
        result.buffer = buffer.clone();
        return result;
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this)
            return true;
        if (o == null || o.getClass() != ByteArrayWriter.class)
            return false;
        ByteArrayWriter $this = (ByteArrayWriter) o;
        // Only the first count bytes are compared, so writers with different capacities or
        // different stale bytes past count are equal when their written data match.
        if (count != $this.count)
            return false;
        for (int i = 0; i < count; i++) {
            if (buffer[i] != $this.buffer[i])
                return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        // Uses the same fields as equals: the first count bytes and count.
        for (int i = 0; i < count; i++) {
            // Bytes are signed here, so 0xFF contributes -1 to the hash.
            result = 31 * result + buffer[i];
        }
        result = 31 * result + count;
        return result;
    }

    @Override
    public final String toString() {
        return new StringBuilder()
                .append("[class=")
                .append(ByteArrayWriter.class.getSimpleName())
                .append(", l=")
                .append(count)
                .append(", d=")
                .append(HexCodec.toHex(buffer, count))
                .append("]")
                .toString();
    }
}
