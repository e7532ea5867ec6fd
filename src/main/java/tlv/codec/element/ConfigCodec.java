/*
 * Converts between a tagged value with tag 0x03 or 0x04 and an Element, using a 3-byte value: one
 * unsigned quality byte, then a two-byte unsigned index in the shared wire byte order. The generic
 * decode entry point casts its input to TaggedValue and passes it to the typed encode, which
 * parses the bytes into an Element. The generic encode entry point casts its input to Element and
 * passes it to the typed decode, which writes the bytes back out. Tag 0x03 pairs with template ID
 * ONE (value 1) and tag 0x04 with TWO (value 2). matches lets a caller test a tag before parsing.
 */
package tlv.codec.element;

import lombok.SneakyThrows;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueCodec;
import app.tlv.model.Element;
import app.tlv.model.Quality;
import app.tlv.model.TemplateId;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.wire.types.WireConstants;
import codec.base.EncoderCodec;

/**
 * Implementation of {@link ValueCodec} for {@link Element} values.
 */
public final class ConfigCodec extends EncoderCodec implements ValueCodec {

    /** The byte order to use for the value part. */
    public static final ByteOrder byteOrder = WireConstants.byteOrder;


    /**
     * Creates a new instance.
     */
    public ConfigCodec() {
        super();

        // The 3 equals the value layout: one quality byte plus two index bytes.
        setBlockSize(3);
    }


    /**
     * Determines the template ID for the given tag.
     */
    private static TemplateId modeForTag(final int aTag) {
        switch (aTag) {
            case 0x03: return TemplateId.ONE;
            case 0x04: return TemplateId.TWO;
        }
        // Any other tag gives null; matches reads that as "not handled", and encode turns it into
        // an EncodingException.
        return null;
    }


    @Override
    @SneakyThrows
    public final Object decode(final Object aSource) {
        // A source that is not a TaggedValue fails with a ClassCastException at this cast.
        return encode((TaggedValue)aSource);
    }

    @Override
    public final boolean matches(final TaggedValue aSource) {
        if (aSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        // Only the tag is checked here; the value bytes are not validated until encode runs.
        return (modeForTag(aSource.getTag()) != null);
    }

    public final Element encode(final TaggedValue aSource) throws CodecException {

        if (aSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final TemplateId templateId = modeForTag(aSource.getTag());
        if (templateId == null) {
            throw new EncodingException
                ("unsupported tag: " + HexCodec.toHex(aSource.getTag()));
        }

        final Element.ElementBuilder builder = new Element.ElementBuilder();
        builder.setTemplateId(templateId);

        Block block = aSource.getValue();
        try {

            final DataBuffer buffer = wrapSource(block);

            // At least 3 bytes must be present before reading. Under big-endian order, the bytes
            // 05 00 2A give quality 5 and index 0x002A = 42.
            ensureRemaining(buffer, 3);
            final int quality = buffer.readUint8();
            builder.setQuality(new Quality(quality));

            final int index = buffer.readUint16(byteOrder);
            builder.setIndex(index);

            // A value longer than 3 bytes is rejected rather than truncated, so exactly 3 bytes
            // are accepted.
            if (buffer.remaining() > 0) {
                throw new CodecException
                    ("overfull buffer - remaining bytes: " + buffer.remaining());
            }

            return builder.build();

        } catch (CodecException | IllegalStateException error) {
            throw new EncodingException
                ("invalid value - " + error.getMessage(), error);
        }
    }

    @Override
    public final Object encode(final Object aSource)
            throws CodecException {
        return decode((Element)aSource);
    }

    public final TaggedValue decode(final Element aSource)
            throws CodecException {

        if (aSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        try {

            final TemplateId templateId = aSource.getTemplateId();

            final int tag;
            // This reverses modeForTag: template ID value 1 writes tag 0x03 and value 2 writes tag
            // 0x04.
            switch (templateId.getValue()) {
                case 1:
                    tag = 0x03;
                    break;

                case 2:
                    tag = 0x04;
                    break;

                default:
                    throw new EncodingException
                        ("unsupported template ID: " + templateId);
            }

            final DataWriter buffer = createEncoder();

            final int quality = aSource.getQuality().getValue();
            buffer.writeUint8(quality);

            final int index = aSource.getIndex();
            buffer.writeUint16(index, byteOrder);

            final Block value = buffer.toByteString();

            return new TaggedValue(tag, value);

        } catch (RuntimeException error) {
            throw new CodecException("internal encoding error", error);
        }
    }

}
