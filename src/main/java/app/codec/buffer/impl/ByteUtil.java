/*
 * Static helpers that decode values from a ByteSequence at a given offset. Each one first calls
 * checkRange, so a read that would run past the end throws IndexOutOfBoundsException before any
 * byte is read. The DataBuffer readers call these helpers and advance their position afterwards.
 */
package app.codec.buffer.impl;

import app.tzdata.ByteOrder;
import app.tzdata.bytes.ByteSequence;

import java.nio.charset.Charset;

/**
 * Range-checked reads from a {@link ByteSequence}.
 */
final public class ByteUtil {

    public final static Charset UTF8 = Charset.forName("UTF-8");

    public static int uint16At(final ByteSequence d, final int i, final ByteOrder byteOrder) {
        if (byteOrder == null)
            throw new IllegalArgumentException("'null' argument");
        ByteUtil.checkRange(d, i, 2);
        int r = 0;
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            for (int n = 0; n < 2; n++) {
                // Each step shifts the result left one byte and ORs in the next byte, masked with
                // 0xff so sign extension cannot set high bits; bytes 0x12 0x34 give 0x1234.
                r = (r << 8) | (d.get(i + n) & 0xff);
            }
        } else {
            for (int n = 0; n < 2; n++) {
                // Little-endian reads the same two bytes from last to first, so bytes 0x12 0x34
                // give 0x3412.
                r = (r << 8) | (d.get(i + 1 - n) & 0xff);
            }
        }
        return r;
    }

    public static boolean boolAt(final ByteSequence d, final int i) {
        checkRange(d, i, 1);
        return d.get(i) != 0x00;
    }

    public static byte[] bytesAt(final ByteSequence d, final int i, final int length) {
        if (length < 0)
            throw new IllegalArgumentException("argument out of range (>=0)");
        // Zero length returns an empty array before checkRange runs, so even an offset past the
        // end is accepted.
        if (length == 0)
            return new byte[0];
        checkRange(d, i, length);
        return d.copyRange(i, length);
    }

    public static String stringAt(final ByteSequence d, final int i, final int length, final Charset charset) {
        checkRange(d, i, length);
        // Decodes exactly length bytes, using UTF-8 when charset is null; malformed input is
        // replaced rather than rejected, as the String constructor does.
        return new String(d.copyRange(i, length), charset != null ? charset : UTF8);
    }

    public static int uint8At(final ByteSequence d, final int i) {
        checkRange(d, i, 1);
        return d.get(i) & 0xff;
    }

    public static long uint32At(final ByteSequence d, final int i, final ByteOrder byteOrder) {
        if (byteOrder == null)
            throw new IllegalArgumentException("'null' argument");
        ByteUtil.checkRange(d, i, 4);
        // The result is a long because four bytes can reach 0xFFFFFFFF, which exceeds the positive
        // range of int.
        long r = 0;
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            for (int n = 0; n < 4; n++) {
                r = (r << 8) | (d.get(i + n) & 0xff);
            }
        } else {
            for (int n = 0; n < 4; n++) {
                r = (r << 8) | (d.get(i + 3 - n) & 0xff);
            }
        }
        return r;
    }

    protected static void checkRange(final ByteSequence d, final int i, final int length) {
        if (d == null)
            throw new IllegalArgumentException("'null' argument");
        if (length < 0)
            throw new IllegalArgumentException("argument out of range (>=0)");
        // Fails when the bytes left after i are fewer than length; for example, 5 bytes with i 2
        // and length 4 gives 5 - 2 - 4 = -1.
        if (i < 0 || (d.length() - i - length) < 0)
            throw new IndexOutOfBoundsException("new index: " + (i + length) + "; max index: " + (d.length() - 1));
    }
}
