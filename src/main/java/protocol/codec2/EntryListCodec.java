package protocol.codec2;

import lombok.SneakyThrows;
import app.codec.SizedByteCodec;
import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import app.record.Record;
import app.record.RecordBatch;
import app.record.codec.RecordCodec;

/**
 * Layout is a uint16 record count, one boolean flag, then that many fixed-size records back to
 * back.
 */
public final class EntryListCodec extends TypedCodec {
    public static final ByteOrder intCodec = WireConstants.byteOrder;

    protected final SizedByteCodec<Record> entryCodec =
        new RecordCodec();

    @Override
    @SneakyThrows
    protected final Object decodeBuffer(final DataBuffer buf) {
        CodecBase.ensureRemaining(buf, 3);
        int size = buf.readUint16(intCodec);
        boolean anonymous = buf.readBoolean();
        Record[] items;
        if (size == 0) {
            items = new Record[0];
        } else {
            int singleEntrySize = entryCodec.size();
            // The whole run is checked up front. For example, 3 records of 10 bytes need 30 bytes.
            CodecBase.ensureRemaining(buf, singleEntrySize * size);
            items = new Record[size];
            for (int i = 0; i < items.length; ++i) {
                items[i] =
                    entryCodec.decode(buf.readBytes(singleEntrySize));
            }
        }
        // Any bytes after the last record are neither read nor rejected.
        return new RecordBatch(items, anonymous);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf)
        throws CodecException
    {
        RecordBatch entries = (RecordBatch) value;
        Record[] items = entries.getItems();
        buf.writeUint16(items.length, intCodec);
        // getCompact is written into the slot that the decoder reads as the anonymous flag.
        buf.writeBoolean(entries.getCompact());
        for (int i = 0; i < items.length; ++i) {
            buf.writeBytes(entryCodec.encode(items[i]));
        }
    }
}
