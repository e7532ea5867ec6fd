/*
 * Checks HexCodec parsing and formatting, and Block's equality, ordering, text form and
 * copy-versus-wrap behaviour.
 */
package app.tzdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;

import org.junit.Test;

/** The byte and hex rules that MAC addresses, scan records and frames rest on. */
public class ByteTypesTest {

    @Test
    public void macTextParsesToSixBytesAndBack() {
        // parse takes the expected byte count; five groups where six bytes are expected, or a
        // non-hex digit, throw IllegalArgumentException.
        byte[] mac = HexCodec.parse("00:15:42:0A:0B:0C", 6);
        assertArrayEquals(new byte[] {0x00, 0x15, 0x42, 0x0A, 0x0B, 0x0C}, mac);
        assertEquals("0015420A0B0C", HexCodec.toHex(mac));
        // Hyphen separators and lower-case digits parse to the same bytes as colons and upper
        // case.
        assertArrayEquals(mac, HexCodec.parse("00-15-42-0a-0b-0c", 6));
        assertThrows(IllegalArgumentException.class, () -> HexCodec.parse("00:15:42:0A:0B", 6));
        assertThrows(IllegalArgumentException.class, () -> HexCodec.decode("0G", 1));
    }

    @Test
    public void byteFormatsAsTwoUnsignedDigits() {
        // (byte) 0x80 is -128 as a Java byte but formats as 80.
        assertEquals("80", HexCodec.toHex((byte) 0x80));
        assertEquals("0F", HexCodec.toHex((byte) 0x0F));
    }

    @Test
    public void blocksCompareByContentUnsigned() {
        Block a = Block.of(new byte[] {1, 2});
        assertEquals(a, Block.copyOf(new byte[] {1, 2}));
        assertEquals(a.hashCode(), Block.wrap(new byte[] {1, 2}).hashCode());
        // A trailing zero makes the blocks unequal, so length counts.
        assertNotEquals(a, Block.of(new byte[] {1, 2, 0}));
        // 0x80 is greater than 0x7F as an unsigned byte, and a prefix sorts first.
        assertTrue(Block.of(new byte[] {(byte) 0x80}).compareTo(Block.of(new byte[] {0x7F})) > 0);
        assertTrue(a.compareTo(Block.of(new byte[] {1, 2, 0})) < 0);
        // toString gives the content's hex digits without separators.
        assertEquals("0102", a.toString());
    }

    @Test
    public void copyOfDoesNotShareTheArray() {
        byte[] data = {1, 2, 3};
        Block copied = Block.copyOf(data);
        Block wrapped = Block.wrap(data);
        data[0] = 9;
        assertEquals(1, copied.get(0));
        // copyOf took its own array, so changing data[0] to 9 shows only through the wrapped
        // block.
        assertEquals(9, wrapped.get(0));
        // copyRange takes an offset and a length: offset 1, length 2 of {1, 2, 3} gives {2, 3}.
        assertArrayEquals(new byte[] {2, 3}, copied.copyRange(1, 2));
    }
}
