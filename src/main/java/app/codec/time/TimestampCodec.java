/*
 * Reads and writes a UInt32 as exactly four bytes, the size given to FixedSizeCodec, in the byte
 * order set by WireConstants. UInt32 holds its number in a long, so encodeInto writes that long
 * with writeUint32 and decodeBuffer reads it back with readUint32.
 */
package app.codec.time;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import wire.primitives.UInt32;
import app.wire.types.WireConstants;
import codec.base.FixedSizeCodec;

public final class TimestampCodec extends FixedSizeCodec<UInt32> {

    public static final ByteOrder TYPE = WireConstants.byteOrder;

    public TimestampCodec() {
        super(Integer.BYTES);
    }

    @Override
    protected final void encodeInto(UInt32 value, DataWriter dataWriter) {
        long data = value.getValue();
        dataWriter.writeUint32(data, TYPE);
    }

    @Override
    protected final UInt32 decodeBuffer(DataBuffer buffer) {
        long data = buffer.readUint32(TYPE);
        return new UInt32(data);
    }
}
