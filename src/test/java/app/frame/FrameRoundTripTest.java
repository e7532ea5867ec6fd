/*
 * Runs a DATA packet through the full send path and back. PacketFactoryImpl builds and pads the
 * packet, the frame processor encrypts it with AES-CBC and adds a CMAC-based tag, and the frame
 * codec serializes header and body to bytes. Decoding reverses this in two stages: the codec
 * checks the header, then the processor checks the MAC and decrypts. Each test can thus corrupt
 * one part of the wire and see which stage refuses it.
 */
package app.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import app.checksum.impl.Crc8;
import app.codec.error.CodecException;
import app.crypto.AesUtils;
import app.frame.codec.Codec;
import app.frame.crypto.FrameFactory;
import app.frame.impl.PacketFactoryImpl;
import app.frame.padding.impl.BlockPadding;
import app.frame.padding.impl.PaddedFrameFactory;
import app.frame.padding.impl.SecureRandomPaddingSource;
import app.frame.processing.FrameProcessorInterface;
import app.frame.crypto.PaddedMacScheme;
import app.tzdata.bytes.Block;
import crypto.modes.Cmac;
import crypto.modes.SingleKeyCipher;
import d.c.c.b.b.f.n.error.VersionMismatchException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;

/** A DATA packet through the record layer and the frame codec, as the link sends it. */
public class FrameRoundTripTest {
    private FrameFactory config;
    private FrameProcessorInterface processor;
    private PacketFactoryImpl packets;

    @Before
    public void setUp() throws Exception {
        // Two distinct 16-byte AES keys, one for the payload cipher and one for the CMAC.
        SecretKeySpec payloadKey = new SecretKeySpec(new byte[16], "AES");
        byte[] sig = new byte[16];
        sig[0] = 1;
        SecretKeySpec signatureKey = new SecretKeySpec(sig, "AES");
        SecureRandomPaddingSource random = new SecureRandomPaddingSource();
        config = new FrameFactory(ProtocolVersion.Q);
        // With NoPadding the cipher adds none itself; the 16-byte block size is also given to the
        // layout, the MAC scheme and BlockPadding.
        SingleKeyCipher cipher = new SingleKeyCipher(Cipher.getInstance("AES/CBC/NoPadding"),
            payloadKey, AesUtils.zeroIvParameters());
        processor = config.createFrameProcessor(config.createFrameLayout(16, cipher),
            new PaddedMacScheme(16, Cmac.create(signatureKey), random));
        packets = new PacketFactoryImpl(new PaddedFrameFactory(random, new BlockPadding(16, random)),
            config.createErrorCodeCodec());
    }

    private byte[] send(Packet packet) throws CodecException {
        return config.createFrameCodec().encode(processor.encode(packet));
    }

    @Test
    public void dataPacketSurvivesEncodingAndDecoding() throws Exception {
        Block payload = Block.of("open the door".getBytes());
        Packet sent = packets.data(new SessionId(7), TaNumber.INITIAL, payload);
        byte[] wire = send(sent);

        Frame frame = config.createFrameCodec().decode(Block.wrap(wire));
        assertEquals(FrameType.DATA, frame.getHeader().getFrameType());
        assertEquals(new SessionId(7), frame.getHeader().getSessionId());
        assertFalse(frame.getHeader().isResponse());
        // The body is encrypted on the wire.
        assertFalse(new String(wire).contains("open the door"));

        Packet received = processor.decode(frame);
        assertEquals(payload, received.getBody().payload());
        assertEquals(TaNumber.INITIAL, received.getFields().getTaNumber());
    }

    @Test
    public void flippedBodyByteFailsTheMac() throws Exception {
        byte[] wire = send(packets.data(new SessionId(7), TaNumber.INITIAL,
            Block.of(new byte[] {1, 2, 3})));
        // Offset 10 lies past the header CRC at offset 7, so the header still decodes and only the
        // processor's MAC check can catch the flipped bit.
        wire[10] ^= 0x01;
        Frame frame = config.createFrameCodec().decode(Block.wrap(wire));
        assertThrows(CodecException.class, () -> processor.decode(frame));
    }

    @Test
    public void headerRulesAreEnforced() throws Exception {
        Codec codec = config.createFrameCodec();
        byte[] wire = send(packets.data(new SessionId(7), TaNumber.INITIAL,
            Block.of(new byte[] {1})));
        byte[] badCrc = wire.clone();
        // Offset 7 holds the CRC8 of bytes 0 to 6.
        badCrc[7] ^= 0x55;
        assertThrows(CodecException.class, () -> codec.decode(Block.wrap(badCrc)));

        byte[] rfu = wire.clone();
        rfu[0] |= 0x10;
        // The CRC is recomputed over the first seven bytes so that only the reserved bit 0x10 in
        // byte 0 can cause the rejection.
        rfu[7] = new Crc8().compute(java.util.Arrays.copyOf(rfu, 7))[0];
        assertThrows(CodecException.class, () -> codec.decode(Block.wrap(rfu)));

        Codec otherVersion = new FrameFactory(new ProtocolVersion(2)).createFrameCodec();
        // The version error may arrive wrapped, so the cause chain is searched for it.
        Exception e = assertThrows(Exception.class, () -> otherVersion.decode(Block.wrap(wire)));
        assertEquals(VersionMismatchException.class, rootOf(e, VersionMismatchException.class));
    }

    /**
     * Returns the class of the first throwable in the cause chain that matches, or the outer
     * class, so a failing assertion names what was actually thrown.
     */
    private static Class<?> rootOf(Throwable t, Class<?> wanted) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (wanted.isInstance(c)) {
                return c.getClass();
            }
        }
        return t.getClass();
    }

    @Test
    public void transactionNumberStopsAtTheLimit() {
        // At 0xFFFE hasNext is false and next() throws, while INITIAL.next() still gives 2.
        TaNumber last = new TaNumber(0xFFFE);
        assertFalse(last.hasNext());
        assertThrows(IllegalStateException.class, last::next);
        assertEquals(new TaNumber(2), TaNumber.INITIAL.next());
        assertThrows(IllegalArgumentException.class, () -> FrameType.fromCode(7));
    }
}
