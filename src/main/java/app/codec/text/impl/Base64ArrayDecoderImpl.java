/*
 * Decodes Base64 text split across several strings as one continuous stream. Each character is
 * looked up in a decode table and collected into groups of four six-bit values, and each complete
 * group yields one to three output bytes. Characters whose table entry is -128 are skipped, and -1
 * marks padding. The output is trimmed to the bytes actually produced.
 */
package app.codec.text.impl;

import app.codec.error.BaseCodecException;
import app.codec.error.EncodingException;
import app.codec.text.Base64ArrayDecoder;
import app.codec.text.Base64Table;
import lombok.SneakyThrows;

import java.util.Arrays;

final public class Base64ArrayDecoderImpl implements Base64ArrayDecoder {

    private final byte[] table = Base64Table.decodeTable();

    @Override
    @SneakyThrows
    public final byte[] decode(final String[] input) {
        if (input == null)
            throw new IllegalArgumentException("'null' argument");
        int length = input.length;
        if (length == 0)
            return new byte[0];

        length = 0;
        {
            int valueLength;

            for (int i = 0; i < input.length; i++) {
                valueLength = input[i] == null ? -1 : input[i].length();
                if (valueLength == -1)
                    throw new EncodingException("'null' value at index: " + i);
                length += valueLength;
            }
        }
        // The output is sized from the total character count as length / 4 * 3, so 8 characters
        // reserve 6 bytes; skipped characters and padding only lower the real count.
        byte[] sv = new byte[length / 4 * 3];
        byte[] part4 = new byte[4];
        // n is the output offset, padPos is the slot within the current group of four, and
        // padIndex counts the non-padding values in that group.
        int n = 0, padIndex = 0, padPos = 0;
        boolean pad = false;
        byte k;
        int bv;
        String v;
        for (String t : input) {
            v = t;
            for (int i = 0; i < v.length(); i++) {
                bv = v.charAt(i);
                // A char above 255 is rejected; masking keeps the table index in 0..255.
                if (bv > 0xff)
                    throw new EncodingException("invalid character: " + v);
                bv = bv & 0xff;
                k = table[bv];
                if (k == -128)
                    continue;
                if (k == -1) { // padding
                    // Padding may fill only slots 2 and 3, so every group keeps at least two data
                    // values.
                    if (padPos < 2)
                        throw new EncodingException("unexpected padding: " + v);
                    // pad is never cleared, so any character after a padded quad is rejected.
                    pad = true;
                }
                if (pad) {
                    if (k != -1)
                        throw new EncodingException("data after padding: " + v);
                    part4[padPos] = 0;
                } else {
                    part4[padPos] = k;
                    padIndex += 1;
                }
                padPos += 1;
                if (padPos >= 4) {
                    // Maps the number of data values to output bytes: 4 values give 3 bytes, 3
                    // give 2, and 2 give 1.
                    switch (padIndex) {
                        case 4:
                            padIndex = 3;
                            break;
                        case 3:
                            padIndex = 2;
                            break;
                        case 2:
                            padIndex = 1;
                            break;
                        default:
                            throw new EncodingException("invalid padding");
                    }
                    if (n + padIndex > sv.length)
                        throw new EncodingException();
                    // Case 3 falls through into case 2, and the first byte is written in every
                    // case. For example, "TWE=" gives values 19, 22 and 4, which become bytes 0x4D
                    // and 0x61.
                    switch (padIndex) {
                        case 3:
                            sv[n + 2] = (byte) (part4[2] << 6 | part4[3]);
                        case 2:
                            sv[n + 1] = (byte) (part4[1] << 4 | part4[2] >>> 2);
                    }
                    sv[n] = (byte) (part4[0] << 2 | part4[1] >>> 4);
                    n += padIndex;
                    padPos = 0;
                    padIndex = 0;
                }
            }
        }
        // A trailing partial group of one to three characters is rejected.
        if (padPos != 0) {
            throw new BaseCodecException();
        }
        // Trims the array when skipped characters or padding produced fewer bytes than were
        // reserved.
        return n == sv.length ? sv : Arrays.copyOf(sv, n);
    }
}
