/*
 * Encodes a RetryCount as exactly one byte holding its count as an unsigned 8-bit value, and
 * decodes one unsigned byte back into a new RetryCount; the constructor passes the fixed size 1 to
 * FixedSizeCodec.
 */
package app.tlv.codec2;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.message.RetryCount;
import codec.base.FixedSizeCodec;

/**
 * <code>FixedSizeCodec</code> implementation for <code>RetryCount</code> instances:
 * <table style="width: 80%">
 * <tr>
 * <td><kbd>data bytes</kbd></td><td>1 byte</td>
 * </tr>
 * </table>
 *
 */
public final class IntValueCodec extends FixedSizeCodec {

    public IntValueCodec() {
        super(1);
    }

    @Override
    protected final void encodeInto(final Object value, final DataWriter out) {
        final RetryCount instance = (RetryCount) value;
        final int b = instance.getCount();
        out.writeUint8(b);
    }

    @Override
    protected final Object decodeBuffer(final DataBuffer in) {
        // The byte is read unsigned, so 0xFF decodes as count 255.
        final int b = in.readUint8();
        return new RetryCount(b);
    }
}
