/*
 * Converts between a TagQualityPair and an array of tagged sub-values. Tag 1 carries a one-byte
 * TagValue, handled by CountCodec, and tag 2 carries a one-byte Quality, handled by QualityCodec.
 * Both parts are optional in each direction. Decode leaves a missing part null and ignores other
 * tags. Encode emits only the parts the pair reports present, tag 1 before tag 2. The generic
 * decode and encode entry points cast their input and forward it to the private typed versions.
 */
package tlv.codec.element;

import lombok.SneakyThrows;
import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueArrayCodec;
import app.tlv.model.Quality;
import app.tlv.model.TagQualityPair;
import app.tlv.model.TagValue;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import codec.base.EncoderCodec;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link ValueArrayCodec} for {@link TagQualityPair}.
 */
public final class PairCodec extends EncoderCodec implements ValueArrayCodec {

    /** The effective codec used for handling the first element. */
    protected final ByteCodec<TagValue> firstCodec = new CountCodec();

    /** The effective codec used for handling the second element. */
    protected final ByteCodec<Quality> secondCodec = new QualityCodec();


    /**
     * Creates a new instance.
     */
    public PairCodec() {
        super();
    }


    @SneakyThrows
    private TagQualityPair decode(final TaggedValue[] aSource) {

        if (aSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // Both parts start null; if a tag repeats, the last occurrence wins.
        TagValue first = null;
        Quality second = null;

        for (int i=0; i<aSource.length; i++) {

            TaggedValue item = aSource[i];
            if (item == null) {
                throw new EncodingException("'null' elemement at index: " + i);
            }

            try {
                final Block value = item.getValue();
                switch (item.getTag()) {
                    case 1:
                        first = this.firstCodec.fromBuffer(value);
                        break;

                    case 2:
                        second = this.secondCodec.fromBuffer(value);
                        break;

                }
            } catch (CodecException | RuntimeException error) {
                // The error carries the item's tag in hex and its array index.
                throw new EncodingException
                    ("failed to decode element, tag: " + HexCodec.toHex(item.getTag()) +
                     ", index: " + i, error);
            }

        }

        // Either argument may be null here; an empty array gives a pair with both parts null.
        return new TagQualityPair(first, second);
    }

    private TaggedValue[] encode(final TagQualityPair aSource)
            throws CodecException {

        if (aSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final List<TaggedValue> result = new ArrayList<>();

        try {

            // Only present parts are written, so a pair with neither part encodes to an empty
            // array.
            if (aSource.hasTag()) {
                TagValue first = aSource.getTag();
                Block value = Block.wrap(this.firstCodec.encode(first));
                result.add(new TaggedValue(1, value));
            }

            if (aSource.hasQuality()) {
                Quality second = aSource.getQuality();
                Block value = Block.wrap(this.secondCodec.encode(second));
                result.add(new TaggedValue(2, value));
            }

        } catch (RuntimeException error) {
            // Runtime failures inside the sub-codecs are reported as CodecException.
            throw new CodecException("internal encoding error", error);
        }

        if (result.isEmpty()) {
            return new TaggedValue[0];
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
        return encode((TagQualityPair)aSource);
    }

}
