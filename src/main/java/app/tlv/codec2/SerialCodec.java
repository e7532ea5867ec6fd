/*
 * Encodes a Uint16Item as two bytes in WireConstants.byteOrder and decodes two bytes back into a
 * Uint16Item. The size 2 given to FixedSizeCodec matches the one 16-bit write.
 */
package app.tlv.codec2;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.message.Uint16Item;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import codec.base.FixedSizeCodec;

public final class SerialCodec
        extends FixedSizeCodec
{

    /**
     * Writing and reading share this order, so encoded bytes decode to the same value.
     */
    public final static ByteOrder wireType = WireConstants.byteOrder;

    public SerialCodec()
    {
        super(2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void encodeInto(final Object item, final DataWriter out)
    {
        final Uint16Item b = (Uint16Item)item;
        out.writeUint16(b.getValue(), wireType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object decodeBuffer(final DataBuffer data)
    {
        final int b = data.readUint16(wireType);
        return new Uint16Item(b);
    }
}
