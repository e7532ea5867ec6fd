package protocol.codec2;

import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import wire.primitives.UInt16Pair;

/**
 * This is a fixed 4-byte record of two uint16 values in WireConstants byte order, first then
 * second.
 */
public final class IntPairCodec extends FixedSizeCodec {
    public static final ByteOrder intCodec = WireConstants.byteOrder;

    public IntPairCodec()
    {
        super(4);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter buf)
    {
        UInt16Pair pair = (UInt16Pair) value;
        buf.writeUint16(pair.getFirst(), intCodec);
        buf.writeUint16(pair.getSecond(), intCodec);
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer buf)
    {
        // The read order must match the write order, first then second.
        int first = buf.readUint16(intCodec);
        int second = buf.readUint16(intCodec);
        return new UInt16Pair(first, second);
    }
}
