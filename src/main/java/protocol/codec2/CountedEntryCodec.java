package protocol.codec2;

import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.message.EntrySequence;
import lombok.SneakyThrows;

/**
 * Layout is a uint8 entry count, a uint16 length, then tagged-array entries to the end of the
 * buffer.
 */
public final class CountedEntryCodec extends TypedCodec {
    public static final ByteOrder intCodec = WireConstants.byteOrder;

    protected final TaggedArrayCodec entryCodec = new ArrayCodecImpl();

    @Override
    @SneakyThrows
    protected final Object decodeBuffer(final DataBuffer buf) {
        // The header takes 3 bytes: 1 for the count and 2 for the length.
        CodecBase.ensureRemaining(buf, 3);
        int expItems = buf.readUint8();
        int length = buf.readUint16(intCodec);
        TaggedValue[] components = (
            buf.remaining() == 0
                ? new TaggedValue[0]
                : entryCodec.decode(buf.readBytes(buf.remaining())));
        // Only the entry count is verified. The length is stored without being compared with any
        // byte size.
        if (components.length != expItems) {
            throw new EncodingException(
                "number of sent entries mismatch - exp: " +
                expItems + ", got: " + components.length);
        }
        return new EntrySequence(components, length);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf)
        throws CodecException
    {
        EntrySequence seq = (EntrySequence) value;
        // The count is written as one byte, so at most 255 entries fit.
        buf.writeUint8(seq.getEntries().length);
        buf.writeUint16(seq.getLength(), intCodec);
        buf.writeBytes(entryCodec.encode(seq.getEntries()));
    }
}
