package protocol.codec2;

import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.model.ShortCode;

import java.nio.charset.Charset;

/**
 * This is a fixed 8-byte ASCII id, and decoding always reads exactly 8 bytes into a ShortCode.
 */
public final class AsciiIdCodec extends FixedSizeCodec {
    public static final Charset ASCII = Charset.forName("US-ASCII");

    public AsciiIdCodec()
    {
        super(8);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf)
    {
        // The value is written without padding, so it must already be 8 ASCII characters.
        buf.writeString(((ShortCode) value).getValue(), ASCII);
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer buf)
    {
        String key = buf.readString(8, ASCII);
        return new ShortCode(key);
    }
}
