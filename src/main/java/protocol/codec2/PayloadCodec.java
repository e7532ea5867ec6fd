package protocol.codec2;

import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.wire.types.WireConstants;
import wire.attributes.IndexedData;

/**
 * Layout is a uint16 index, a uint16 count, then raw data to the end of the buffer. There is no
 * length prefix, so the data must be the last field.
 */
public final class PayloadCodec extends TypedCodec {
    public static final ByteOrder intCodec = WireConstants.byteOrder;

    @Override
    protected final Object decodeBuffer(final DataBuffer buf) {
        CodecBase.ensureRemaining(buf, 4);
        int index = buf.readUint16(intCodec);
        int count = buf.readUint16(intCodec);
        // The data is empty when only the header is present, and the count is not compared with
        // its size.
        Block data = buf.readByteString(buf.remaining());
        return new IndexedData(index, count, data);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf) {
        IndexedData val = (IndexedData) value;
        buf.writeUint16(val.getIndex(), intCodec);
        buf.writeUint16(val.getCount(), intCodec);
        buf.writeBuffer(val.getData());
    }
}
