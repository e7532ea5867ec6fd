package protocol.codec2;

import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import app.tzdata.bytes.ByteSequenceView;
import app.model.ShortCode;
import app.wire.model.PairingInfo;
import app.message.Nonce;
import lombok.SneakyThrows;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * This is a fixed 41-byte record: an 8-byte ASCII key, a 32-byte UTF-8 description and one
 * trailing byte (8 + 32 + 1 = 41).
 */
public final class LabelCodec extends FixedSizeCodec {
    private static final Charset ASCII = Charset.forName("US-ASCII");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public LabelCodec()
    {
        super(41);
    }

    @SneakyThrows
    private static PairingInfo readLabel(final DataBuffer buf)
    {
        String keyData = buf.readString(8, ASCII);
        ShortCode key = new ShortCode(keyData);
        byte[] raw = buf.readBytes(32);
        String text;
        try {
            text = new String(raw, UTF8);
        } catch (RuntimeException ex) {
            throw new EncodingException("invalid description data", ex);
        }
        // Padding spaces written by the encoder are still part of this text.
        Nonce desc = Nonce.fromText(text);
        // The trailing byte is skipped unread, and the encoder always writes 0xff there.
        buf.skip(1);
        return new PairingInfo(key, desc);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf)
    {
        PairingInfo label = (PairingInfo) value;
        buf.writeString(label.keyInfo.getValue(), ASCII);
        ByteSequenceView raw = label.keyData.getData();
        // The description must not exceed 32 bytes, or the trailing byte moves past offset 40.
        buf.writeBuffer(raw);
        // pad the description field with spaces up to 32 bytes
        if (raw.length() < 32) {
            // For example, a 20-byte description gets 12 spaces.
            byte[] padBytes = new byte[32 - raw.length()];
            Arrays.fill(padBytes, (byte) 0x20);
            buf.writeBytes(padBytes);
        }
        buf.writeUint8(0xff);
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer buf)
    {
        return readLabel(buf);
    }
}
