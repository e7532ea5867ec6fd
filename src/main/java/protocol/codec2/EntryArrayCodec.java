package protocol.codec2;

import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import wire.attributes.EntryList;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import lombok.SneakyThrows;

/**
 * Wire layout is a uint16 entry count, a uint16 limit, then the tagged-array encoding of the
 * entries filling the rest of the buffer.
 */
public final class EntryArrayCodec extends TypedCodec {
    public static final ByteOrder intCodec = WireConstants.byteOrder;

    protected final TaggedArrayCodec entryCodec;

    public EntryArrayCodec()
    {
        this(new ArrayCodecImpl());
    }

    private EntryArrayCodec(TaggedArrayCodec entryCodec) {
        this.entryCodec = entryCodec;
    }

    @Override
    @SneakyThrows
    protected final Object decodeBuffer(final DataBuffer buf) {
        // Only the 4 header bytes are required, because the entry bytes may be absent.
        CodecBase.ensureRemaining(buf, 4);
        int expItems = buf.readUint16(intCodec);
        int limit = buf.readUint16(intCodec);
        // With nothing after the header the entries are an empty array, so a bare 4-byte buffer is
        // valid only when the count is 0.
        TaggedValue[] components = (
            buf.remaining() == 0
                ? new TaggedValue[0]
                : entryCodec.decode(buf.readBytes(buf.remaining())));
        // The count is compared only after the whole payload is decoded. The limit is stored but
        // never checked.
        if (components.length != expItems) {
            throw new EncodingException(
                "number of sent entries mismatch - exp: " +
                expItems + ", got: " + components.length);
        }
        return new EntryList(components, limit);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf)
        throws CodecException
    {
        EntryList lst = (EntryList) value;
        // The count comes from the array length, so it always matches what the decoder checks.
        buf.writeUint16(lst.getItems().length, intCodec);
        buf.writeUint16(lst.getLimit(), intCodec);
        buf.writeBytes(entryCodec.encode(lst.getItems()));
    }
}
