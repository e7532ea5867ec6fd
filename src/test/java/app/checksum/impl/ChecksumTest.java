package app.checksum.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The header CRC8 and body CRC16 of the link frames, checked against their catalogue vectors. */
public class ChecksumTest {
    private static final byte[] CHECK = "123456789".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void crc8IsReflectedPoly31WithZeroInit() {
        // CRC-8 poly 0x31, reflected, init 0, no final XOR: check value 0xA1.
        assertArrayEquals(new byte[] {(byte) 0xA1}, new Crc8().compute(CHECK));
        assertArrayEquals(new byte[] {0}, new Crc8().compute(new byte[0]));
    }

    @Test
    public void crc16IsReflectedCcittWithFfffInitInEitherByteOrder() {
        // CRC-16 poly 0x1021, reflected, init 0xFFFF, no final XOR: check value 0x6F91.
        assertArrayEquals(new byte[] {(byte) 0x91, 0x6F}, new Crc16(true).compute(CHECK));
        assertArrayEquals(new byte[] {0x6F, (byte) 0x91}, new Crc16(false).compute(CHECK));
    }

    @Test
    public void verifyRejectsWrongValueAndWrongLength() {
        Crc16 crc = new Crc16(true);
        assertTrue(crc.verify(CHECK, new byte[] {(byte) 0x91, 0x6F}));
        assertFalse(crc.verify(CHECK, new byte[] {(byte) 0x91, 0x6E}));
        assertFalse(crc.verify(CHECK, new byte[] {(byte) 0x91}));
    }
}
