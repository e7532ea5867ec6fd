/*
 * Converts between Digits values and a 7-byte packed form that holds up to 14 decimal digits, two
 * per byte, right-aligned and padded with 0xF nibbles. Both fromBuffer and encode take bytes and
 * pass them to unpackDigits, while decode takes a Digits and builds the packed array. Empty input
 * on either side maps to the empty counterpart: Digits.EMPTY for zero bytes, and a zero-length
 * array for an empty Digits. The padding rule ties the two directions together: decode writes 0xF
 * only in front of the digits, and unpackDigits rejects 0xF anywhere after the first digit.
 */
package app.tlv.codec2;

import app.codec.ByteCodec;
import app.codec.error.EncodingException;
import app.codec.error.SizeMismatchException;
import app.message.Digits;
import app.tzdata.bytes.ByteSequence;
import lombok.SneakyThrows;

import java.util.Arrays;

/**
 * <code>ByteCodec</code> implementation for <code>Digits</code> instances:
 * up to 14 digits packed two per byte into 7 bytes, right-aligned and padded
 * with 0xF nibbles; empty digits encode as zero bytes.
 *
 * @see Digits
 */
public final class DigitStringCodec implements ByteCodec {

    public DigitStringCodec() {}

    @SneakyThrows
    private static Digits unpackDigits(final byte[] bytes) {
        if (bytes.length < 7) {
            throw new SizeMismatchException(7, bytes.length);
        }
        final char[] chars = new char[14];
        int stringPos = 0;

        for (int idx = 0; idx < 7; ++idx) {
            // The byte is sign-extended to int here, but the shift and the 0xf mask keep only one
            // nibble each, so 0xF1 gives 15 and 1.
            final int b = bytes[idx];
            final int hiByte = ((b >> 4) & 0xf);
            final int loByte = (b & 0xf);

            // fill nibbles may only lead the digits
            if (15 == hiByte) {
                // Once a digit has been stored, a later fill nibble is rejected and the message
                // reports the byte index.
                if (0 != stringPos) {
                    throw new EncodingException("invalid byte - offset: " + idx);
                }
            } else {
                final int ch = hiByte + '0';
                chars[stringPos++] = (char) ch;
            }
            if (15 == loByte) {
                if (0 != stringPos) {
                    throw new EncodingException("invalid byte - offset: " + idx);
                }
            } else {
                final int ch = loByte + '0';
                chars[stringPos++] = (char) ch;
            }
        }
        // Input made only of fill nibbles leaves stringPos at 0 and yields Digits.EMPTY without
        // calling Digits.parse.
        if (0 != stringPos) {
            final String value = new String(chars, 0, stringPos);
            return Digits.parse(value);
        }
        return Digits.EMPTY;
    }

    @Override
    public final Object fromBuffer(final ByteSequence data) {
        // Null is rejected. A zero-length sequence returns Digits.EMPTY before the 7-byte size
        // check, matching decode, which writes an empty Digits as zero bytes.
        if (null == data) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (0 == data.length()) {
            return Digits.EMPTY;
        }
        final byte[] bytes = data.toArray();
        return unpackDigits(bytes);
    }

    @Override
    public final Object encode(final Object obj) {
        // Same bytes-to-Digits path as fromBuffer, but for a raw array. The cast comes before the
        // null check, so an argument of another type throws ClassCastException.
        final byte[] bytes = (byte[]) obj;
        if (null == bytes) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (0 == bytes.length) {
            return Digits.EMPTY;
        }
        return unpackDigits(bytes);
    }

    @Override
    public final Object decode(final Object obj) {
        final Digits instance = (Digits) obj;
        if (null == instance) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (instance.isEmpty()) {
            return new byte[0];
        }
        final char[] chars = instance.getValue().toCharArray();
        final byte[] result = new byte[7];

        // The 0xFF prefill leaves every byte to the left of the digits as two fill nibbles, which
        // unpackDigits skips.
        Arrays.fill(result, (byte) -1);

        int stringPos = 0;
        // packedDigits counts the full pairs, which fill the last packedDigits bytes; an odd digit
        // takes the byte just before them. Example "123": packedDigits is 1, so 0xF1 goes to index
        // 5 and 0x23 to index 6, giving FF FF FF FF FF F1 23.
        final int packedDigits = chars.length / 2;
        // an odd leading digit goes alone into the low nibble before the pairs
        final int hiBytePos = 7 - packedDigits - 1;

        if ((chars.length % 2) != 0) {
            final int digit = chars[stringPos++];
            // Subtracting '0' gives the digit value, and OR 0xF0 makes the high nibble a fill
            // nibble, so '1' becomes 0xF1.
            final int hiByte = ((digit - '0') | 0xf0);
            result[hiBytePos] = (byte) hiByte;
        }
        for (int pos = 0; pos < packedDigits; pos++) {
            final int digit1 = chars[stringPos++];
            final int hiDigit = (digit1 - (int) '0');

            final int digit2 = chars[stringPos++];
            final int loDigit = (digit2 - (int) '0');

            // Pair pos lands at index 7 - packedDigits + pos, so 14 digits fill indexes 0 to 6.
            // More than 14 digits make an index negative, and the write throws
            // ArrayIndexOutOfBoundsException.
            final int packedPos = (7 - packedDigits + pos);
            final int v = (byte) ((hiDigit << 4) | loDigit);
            result[packedPos] = (byte) v;
        }
        return result;
    }
}
