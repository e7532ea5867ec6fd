/*
 * Encodes a Uint16Value as exactly two bytes in WireConstants.byteOrder and decodes two bytes back
 * into a Uint16Value. The size 2 passed to FixedSizeCodec matches the single 16-bit write.
 */
package app.tlv.codec2;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.message.Uint16Value;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import codec.base.FixedSizeCodec;

public final class FixedIntCodec
        extends FixedSizeCodec
{

    /**
     * Both encodeInto and decodeBuffer use this one order, so the bytes round-trip consistently.
     */
    public final static ByteOrder wireType = WireConstants.byteOrder;

    public FixedIntCodec()
    {
        super(2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void encodeInto(final Object item, final DataWriter out)
    {
        final Uint16Value b = (Uint16Value)item;
        out.writeUint16(b.getValue(), wireType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object decodeBuffer(final DataBuffer data)
    {
        final int b = data.readUint16(wireType);
        return new Uint16Value(b);
    }
}
