/*
 * Fixed one-byte codec for app.value.Octet that writes the value as an unsigned byte and reads one
 * back into a new Octet.
 */
package app.value.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.value.Octet;
import codec.base.FixedSizeCodec;

public final class OctetCodec
    extends FixedSizeCodec
{
    public OctetCodec()
    {
        super(1);
    }

    @Override
    protected final void encodeInto(final Object in, final DataWriter out)
    {
        // Input must be an Octet; other types fail this cast with ClassCastException.
        final Octet inValue = (Octet) in;

        out.writeUint8(inValue.getValue());
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer buffer)
    {
        // Unsigned-Byte = 1 * U8
        final int value = buffer.readUint8();

        // The Octet constructor throws IllegalArgumentException if the read value lies outside 0
        // to 255.
        return new Octet(value);
    }
}
