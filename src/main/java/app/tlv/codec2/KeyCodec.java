/*
 * Encodes a TypeTag as one byte holding its value and decodes one byte back into a TypeTag.
 * CredentialCodec and UserIdCodec use it for child tag 0.
 */
package app.tlv.codec2;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.message.TypeTag;
import codec.base.FixedSizeCodec;

public final class KeyCodec
        extends FixedSizeCodec
{

    public KeyCodec()
    {
        // The fixed size of 1 matches the single writeUint8 below.
        super(1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void encodeInto(final Object item, final DataWriter out)
    {
        final TypeTag b = (TypeTag)item;
        out.writeUint8(b.getValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object decodeBuffer(final DataBuffer data)
    {
        final int b = data.readUint8();
        return new TypeTag(b);
    }
}
