/*
 * Encodes FlagBits as one byte holding its flags and decodes one byte back into FlagBits.
 * BundleCodec uses it for the mode child under tag 3.
 */
package app.tlv.codec2;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.message.FlagBits;
import codec.base.FixedSizeCodec;

public final class IntValueCodec2
        extends FixedSizeCodec
{

    public IntValueCodec2()
    {
        // The fixed size of 1 matches the single writeUint8 in encodeInto.
        super(1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void encodeInto(final Object item, final DataWriter out)
    {
        final FlagBits b = (FlagBits)item;
        out.writeUint8(b.getFlags());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object decodeBuffer(final DataBuffer data)
    {
        final int b = data.readUint8();
        return new FlagBits(b);
    }
}
