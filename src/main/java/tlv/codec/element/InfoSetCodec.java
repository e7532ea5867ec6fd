/*
 * Turns an array of tagged sub-values into a Template and back. Tag 1 holds the one-byte template
 * type, read through KeyCodec, and tag 2 holds the element count. Any other tag that ConfigCodec
 * matches (0x03 or 0x04) becomes an Element; all remaining tags are skipped on decode. Decoding
 * requires the count and checks it against the number of elements in the built Template. Encoding
 * emits the type, then the count, then one sub-value per element in array order.
 */
package tlv.codec.element;

import lombok.SneakyThrows;
import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueArrayCodec;
import app.tlv.model.Element;
import app.tlv.model.Level;
import app.tlv.model.Template;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import codec.adapter.ByteAdapter;
import codec.base.EncoderCodec;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link ValueArrayCodec} for {@link Template} values.
 */
public final class InfoSetCodec extends EncoderCodec implements ValueArrayCodec {

    /** The effective codec used for handling the element count. */
    protected final ByteCodec<Integer> countCodec;

    /** The effective codec used for handling the template type. */
    protected final ByteCodec<Level> keyCodec;

    /** The effective codec used for handling the info elements. */
    protected final ConfigCodec configCodec;


    /**
     * Creates a new instance.
     */
    public InfoSetCodec() {
        super();

        this.countCodec = new ByteAdapter();
        this.keyCodec = new KeyCodec();

        this.configCodec = new ConfigCodec();
    }


    @SneakyThrows
    private Template decode(final TaggedValue[] aSource) {

        if (aSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final Template.TemplateBuilder builder = new Template.TemplateBuilder();
        // Stays null until a tag-2 sub-value is seen; a later tag-2 entry overwrites an earlier
        // one.
        Integer count = null;

        for (int i=0; i<aSource.length; i++) {

            TaggedValue item = aSource[i];
            if (item == null) {
                throw new EncodingException("'null' elemement at index: " + i);
            }

            try {
                final Block value = item.getValue();
                switch (item.getTag()) {
                    case 1:
                        final Level templateType = this.keyCodec.fromBuffer(value);
                        builder.setTemplateType(templateType);
                        break;

                    case 2:
                        count = this.countCodec.fromBuffer(value);
                        break;

                    default:
                        // Tags other than 1 and 2 that ConfigCodec does not match are dropped
                        // without an error.
                        if (this.configCodec.matches(item)) {
                            final Element element = this.configCodec.encode(item);
                            builder.addElement(element);
                        }

                }
            } catch (CodecException | RuntimeException error) {
                throw new EncodingException
                    ("failed to decode element, tag: " + HexCodec.toHex(item.getTag()) +
                     ", index: " + i, error);
            }

        }

        // The count is mandatory; a missing template type is left for the builder to detect.
        if (count == null) {
            throw new EncodingException
                ("mandatory sub-TLV missing: " + HexCodec.toHex(2));
        }

        final Template result;
        try {
            result = builder.build();
        } catch (RuntimeException error) {
            // Runtime failures from the builder are reported as a missing or invalid sub-value.
            throw new EncodingException
                ("sub-TLV missing or invalid", error);
        }

        // The Integer is unboxed for the comparison. A count of 3 with only two decoded elements
        // throws here.
        if (count != result.getElementCount()) {
            throw new EncodingException
                ("number mismatch - num-TLV: " + count +
                 ", infos: " + result.getElementCount());
        }

        return result;
    }

    private TaggedValue[] encode(final Template aSource)
            throws CodecException {

        if (aSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final List<TaggedValue> result = new ArrayList<>();

        try {

            final Level type = aSource.getTemplateType();
            Block value = Block.wrap(this.keyCodec.encode(type));
            TaggedValue element = new TaggedValue(1, value);

            result.add(element);

            final Element[] infos = aSource.getElements();

            // The count written is the array length, so it equals the number of element sub-values
            // that follow.
            int count = infos.length;
            value = Block.wrap(this.countCodec.encode(count));
            element = new TaggedValue(2, value);

            result.add(element);

            for (Element info : infos) {
                // The ConfigCodec method named decode writes an Element into its tagged form.
                TaggedValue subTlv = this.configCodec.decode(info);
                result.add(subTlv);
            }

        } catch (RuntimeException error) {
            // Runtime failures, such as a null template type or a null element array, surface as
            // CodecException.
            throw new CodecException("internal encoding error", error);
        }

        return result.toArray(new TaggedValue[result.size()]);
    }

    @Override
    public final Object decode(final Object aSource) {
        return decode((TaggedValue[])aSource);
    }

    @Override
    public final Object encode(final Object aSource)
            throws CodecException {
        return encode((Template)aSource);
    }

}
