/*
 * Encodes and decodes a ShortCode as an eight-byte US-ASCII string under tag 1, through the
 * tag-bound base class hooks.
 */
package app.codec.quality;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.TagBoundCodec;
import app.model.ShortCode;
import codec.base.CodecBase;

import java.nio.charset.Charset;

public final class TemplateIdCodec extends TagBoundCodec<ShortCode> implements ValueCodec<ShortCode> {

    /**
     * Single-byte charset, so the eight bytes read on decode give an eight-character string.
     */
    public static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");

    public TemplateIdCodec() {
        super(1);
        setBlockSize(8);
    }

    @Override
    protected final ShortCode decodeBuffer(DataBuffer buffer) {
        // Requires at least eight remaining bytes, the block size set in the constructor, before
        // the fixed-length read.
        CodecBase.ensureRemaining(buffer, 8);

        String value = buffer.readString(8, ASCII_CHARSET);
        return new ShortCode(value);
    }

    @Override
    protected final void writeValue(ShortCode value, DataWriter writer) {
        writer.writeString(value.getValue(), ASCII_CHARSET);
    }
}
