/*
 * Converts between a DataBlock and an array of tagged sub-values. Tag 1 is the one-byte template
 * ID, handled by TemplateIdCodec. Tag 2 is a number handled by UInt16Codec, which becomes the
 * block index. Tag 3 holds raw data bytes. Decoding requires tags 1 and 2, uses Block.EMPTY when
 * tag 3 is absent, and ignores other tags. Encoding always writes tags 1 and 2 in that order, and
 * adds tag 3 only when the DataBlock reports data.
 */
package tlv.codec.element;

import lombok.SneakyThrows;
import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueArrayCodec;
import app.tlv.model.DataBlock;
import app.tlv.model.TemplateId;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.wire.types.UInt16Codec;
import codec.base.EncoderCodec;

/**
 * Implementation of {@link ValueArrayCodec} for {@link DataBlock} values.
 */
public final class TripleCodec extends EncoderCodec implements ValueArrayCodec {

    /** The effective codec used for handling the count. */
    protected final ByteCodec<Integer> countCodec;

    /** The effective codec used for handling the template ID. */
    protected final ByteCodec<TemplateId> templateIdCodec;


    /**
     * Creates a new instance.
     */
    public TripleCodec() {
        super();

        this.countCodec = new UInt16Codec();
        this.templateIdCodec = new TemplateIdCodec();
    }


    @SneakyThrows
    private DataBlock decode(final TaggedValue[] aSource) {

        if (aSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        TemplateId templateId = null;
        Integer count = null;
        // Defaults to empty, so a missing tag 3 gives empty data rather than null.
        Block data = Block.EMPTY;

        for (int i=0; i<aSource.length; i++) {

            TaggedValue item = aSource[i];
            if (item == null) {
                throw new EncodingException("'null' elemement at index: " + i);
            }

            try {
                final Block value = item.getValue();
                switch (item.getTag()) {
                    case 1:
                        templateId = this.templateIdCodec.fromBuffer(value);
                        break;

                    case 2:
                        // The tag-2 number is passed to DataBlock as its second argument, and
                        // encode fills tag 2 from getBlockIndex. This field is the block index
                        // despite its name.
                        count = this.countCodec.fromBuffer(value);
                        break;

                    case 3:
                        // Data bytes are kept as is, without parsing or a length check.
                        data = value;
                        break;

                }
            } catch (CodecException | RuntimeException error) {
                // The error carries the item's tag in hex and its array index.
                throw new EncodingException
                    ("failed to decode element, tag: " + HexCodec.toHex(item.getTag()) +
                     ", index: " + i, error);
            }

        }

        // The checks run in tag order, so when both tags are missing only the tag-1 error is
        // reported.
        if (templateId == null) {
            throw new EncodingException
                ("mandatory sub-TLV missing: " + HexCodec.toHex(1));
        }

        if (count == null) {
            throw new EncodingException
                ("mandatory sub-TLV missing: " + HexCodec.toHex(2));
        }

        return new DataBlock(templateId, count, data);
    }

    private TaggedValue[] encode(final DataBlock aSource)
            throws CodecException {

        if (aSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        try {

            TemplateId templateId = aSource.getTemplateId();
            Block value = Block.wrap(this.templateIdCodec.encode(templateId));
            TaggedValue templateIdElement = new TaggedValue(1, value);

            int blockIndex = aSource.getBlockIndex();
            value = Block.wrap(this.countCodec.encode(blockIndex));
            TaggedValue countElement = new TaggedValue(2, value);

            // With data present, the result has three entries in tag order; without data, it has
            // only the template ID and the index.
            if (aSource.hasData()) {
                value = aSource.getData();
                TaggedValue dataElement = new TaggedValue(3, value);
                return new TaggedValue[] {templateIdElement, countElement, dataElement};
            }

            return new TaggedValue[] {templateIdElement, countElement};

        } catch (RuntimeException error) {
            // Runtime failures, such as a null template ID, are reported as CodecException.
            throw new CodecException("internal encoding error", error);
        }
    }

    @Override
    public final Object decode(final Object aSource) {
        return decode((TaggedValue[])aSource);
    }

    @Override
    public final Object encode(final Object aSource)
            throws CodecException {
        return encode((DataBlock)aSource);
    }

}
