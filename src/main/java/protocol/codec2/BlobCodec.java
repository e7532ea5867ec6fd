package protocol.codec2;

import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import protocol.tag.Label;
import lombok.SneakyThrows;

/**
 * Wire layout is one length byte followed by that many bytes, so a label holds at most 255 bytes.
 */
public final class BlobCodec extends TypedCodec
{

    @SneakyThrows
    private static Label readBlob(final DataBuffer buf)
    {
        CodecBase.ensureRemaining(buf, 1);
        int len = buf.readUint8();
        // The length is checked before reading, so a short buffer fails in ensureRemaining.
        CodecBase.ensureRemaining(buf, len);
        byte[] raw = buf.readBytes(len);
        try {
            // Runtime failures while building the Label are rethrown as EncodingException.
            return new Label(Block.wrap(raw));
        } catch (RuntimeException ex) {
            throw new EncodingException(ex);
        }
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer buf)
    {
        return readBlob(buf);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf)
    {
        ByteSequenceView bytes = ((Label) value).getText();
        buf.writeUint8(bytes.length());
        buf.writeBuffer(bytes);
    }
}
