package protocol.codec2;

import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import protocol.tag.Label;
import lombok.SneakyThrows;

/**
 * Layout is a flags byte. If bit 0 is set, a length byte and that many bytes follow; otherwise the
 * buffer must end after the flags.
 */
public final class OptionalBlobCodec extends TypedCodec {
    @SneakyThrows
    private static Label readOptionalBlob(final DataBuffer buf)
    {
        CodecBase.ensureRemaining(buf, 1);
        int flags = buf.readUint8();
        Preconditions.checkRange(0, 0, 31);
        // bit 0 of the flags byte marks a present blob
        boolean hasBlob = (flags & (1 << 0)) != 0;
        if (hasBlob) {
            CodecBase.ensureRemaining(buf, 1);
            int len = buf.readUint8();
            CodecBase.ensureRemaining(buf, len);
            byte[] raw = buf.readBytes(len);
            try {
                // Runtime failures while building the Label are rethrown as EncodingException.
                return new Label(Block.wrap(raw));
            } catch (RuntimeException ex) {
                throw new EncodingException(ex);
            }
        } else if (buf.remaining() == 0) {
            return Label.EMPTY;
        } else {
            throw new EncodingException("overfull buffer: " + buf.remaining());
        }
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer buf)
    {
        return readOptionalBlob(buf);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf)
    {
        Label lbl = (Label) value;
        // An empty label is written as flags 0x00 with no length byte, so it decodes to
        // Label.EMPTY.
        if (lbl.isEmpty()) {
            buf.writeUint8(0x00);
        } else {
            Preconditions.checkRange(0, 0, 31);
            // The encoder only ever sets bit 0.
            buf.writeUint8(0x01);
            ByteSequenceView bytes = lbl.getText();
            buf.writeUint8(bytes.length());
            buf.writeBuffer(bytes);
        }
    }
}
