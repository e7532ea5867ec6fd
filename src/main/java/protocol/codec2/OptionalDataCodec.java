package protocol.codec2;

import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.wire.types.WireConstants;
import wire.attributes.DataElement;
import wire.attributes.UInt16;

/**
 * Layout is a uint16 key, a uint8 length, then that many data bytes, so the data holds at most 255
 * bytes.
 */
public final class OptionalDataCodec extends TypedCodec {
    public static final ByteOrder intCodec = WireConstants.byteOrder;

    @Override
    protected final Object decodeBuffer(final DataBuffer buf) {
        CodecBase.ensureRemaining(buf, 3);
        int key = buf.readUint16(intCodec);
        int len = buf.readUint8();
        Block data;
        // A zero length yields Block.EMPTY without any further read.
        if (len > 0) {
            CodecBase.ensureRemaining(buf, len);
            data = buf.readByteString(len);
        } else {
            data = Block.EMPTY;
        }
        // Bytes beyond the declared length are left unread.
        return new DataElement(new UInt16(key), data);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf) {
        DataElement entry = (DataElement) value;
        buf.writeUint16(entry.getKey().getValue(), intCodec);
        ByteSequenceView data = entry.getData();
        buf.writeUint8(data.length());
        buf.writeBuffer(data);
    }
}
