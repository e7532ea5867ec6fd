package app.channel.slip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.channel.slip.codec.impl.SlipDecoder;
import app.channel.slip.codec.impl.SlipEncoder;
import app.tzdata.bytes.Block;

import org.junit.Test;

/** SLIP framing of the GATT byte stream: 0xC0 ends a frame, 0xDB escapes. */
public class SlipFramingTest {

    private static Block feed(SlipDecoder decoder, byte[] wire) throws Exception {
        for (byte b : wire) {
            if (!decoder.accept(b)) {
                return decoder.getPayload();
            }
        }
        return null;
    }

    @Test
    public void payloadWithEndAndEscapeRoundTrips() throws Exception {
        byte[] payload = {0x01, (byte) 0xC0, 0x02, (byte) 0xDB, 0x03};
        byte[] wire = new SlipEncoder().encode(Block.of(payload));
        assertArrayEquals(new byte[] {(byte) 0xC0, 0x01, (byte) 0xDB, (byte) 0xDC, 0x02,
            (byte) 0xDB, (byte) 0xDD, 0x03, (byte) 0xC0}, wire);
        assertEquals(Block.of(payload), feed(new SlipDecoder(), wire));
    }

    @Test
    public void brokenEscapeDropsTheFrame() throws Exception {
        SlipDecoder decoder = new SlipDecoder();
        byte[] broken = {0x01, (byte) 0xDB, 0x05, 0x02, (byte) 0xC0};
        for (byte b : broken) {
            decoder.accept(b);
        }
        // The bad frame gives nothing; the next good frame decodes whole.
        assertTrue(decoder.accept((byte) 0x07));
        assertFalse(decoder.accept((byte) 0xC0));
        assertEquals(Block.of(new byte[] {0x07}), decoder.getPayload());
    }
}
