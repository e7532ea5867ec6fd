/*
 * Checks SLIP framing in both directions: the encoder's escaping, the decoder's recovery after a
 * bad escape, and a queued frame channel that enforces a length limit. The decoder is fed one byte
 * at a time through accept(), whose false return marks a completed frame.
 */
package app.channel.slip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.channel.queue.QueuedFrameChannel;
import app.channel.slip.codec.impl.SlipDecoder;
import app.channel.slip.codec.impl.SlipEncoder;
import app.timing.ClockTimeoutFactory;
import app.tzdata.bytes.Block;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.List;

import org.junit.Test;

/** SLIP framing of the GATT byte stream: 0xC0 ends a frame, 0xDB escapes. */
public class SlipFramingTest {

    /**
     * Returns the payload of the first frame that completes within the wire bytes, or null when
     * the bytes end mid-frame.
     */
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
        // 0xC0 in the payload becomes 0xDB 0xDC, 0xDB becomes 0xDB 0xDD, and a 0xC0 both opens and
        // closes the frame.
        assertArrayEquals(new byte[] {(byte) 0xC0, 0x01, (byte) 0xDB, (byte) 0xDC, 0x02,
            (byte) 0xDB, (byte) 0xDD, 0x03, (byte) 0xC0}, wire);
        assertEquals(Block.of(payload), feed(new SlipDecoder(), wire));
    }

    @Test
    public void brokenEscapeDropsTheFrame() throws Exception {
        SlipDecoder decoder = new SlipDecoder();
        // 0xDB followed by 0x05 is no valid escape, so this frame must be discarded when its
        // closing 0xC0 arrives.
        byte[] broken = {0x01, (byte) 0xDB, 0x05, 0x02, (byte) 0xC0};
        for (byte b : broken) {
            decoder.accept(b);
        }
        // The bad frame gives nothing; the next good frame decodes whole.
        assertTrue(decoder.accept((byte) 0x07));
        assertFalse(decoder.accept((byte) 0xC0));
        assertEquals(Block.of(new byte[] {0x07}), decoder.getPayload());
    }

    @Test
    public void aFrameOverTheLengthLimitFailsAndTheNextFrameDecodes() throws Exception {
        // One queued block carries two frames: six octets, then the single octet 7.
        byte[] wire = {(byte) 0xC0, 1, 2, 3, 4, 5, 6, (byte) 0xC0, 7, (byte) 0xC0};
        QueuedFrameChannel channel = new QueuedFrameChannel(new ArrayDeque<>(List.of(Block.of(wire))),
                new ClockTimeoutFactory(System::currentTimeMillis)) {
            // The channel is stubbed to stay open and to discard outgoing bytes, since this test
            // only receives.
            @Override
            protected boolean isOpen() {
                return true;
            }

            @Override
            protected void sendBytes(byte[] buf) {
            }
        };
        channel.setMaxLength(4);
        try {
            channel.receivePayload();
            fail("a 6-octet frame passed a 4-octet limit");
        } catch (IOException expected) {
            // the rest of the long frame is dropped, not handed on as a frame of its own
        }
        assertEquals(Block.of(new byte[] {7}), channel.receivePayload());
    }
}
