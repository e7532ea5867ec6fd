/*
 * Converts an AddressedRecord to and from a tagged element with tag 144 whose value is a nested
 * array of sub-elements: tag 1 carries the template ID (the record's key) and tag 2 the unit code
 * (the record's tag). Encoding runs each field through its own codec, packs the pair with the
 * array codec and wraps the bytes in a Block. Decoding checks the outer tag, splits the value back
 * into sub-elements and dispatches them by tag. Failures are rewrapped with context, as
 * CodecException when encoding and EncodingException when decoding.
 */
package app.codec.quality;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.model.AddressedRecord;
import app.model.ShortCode;
import app.model.UnitCode;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import lombok.SneakyThrows;

public final class QualityCodec implements ValueCodec<AddressedRecord> {

    /**
     * Shared array codec that serializes the sub-element list into one value and parses it back.
     */
    protected final TaggedArrayCodec tlvCodec = new ArrayCodecImpl();

    protected final ValueCodec<ShortCode> templateIdCodec = new TemplateIdCodec();

    protected final ValueCodec<UnitCode> intValueCodec = new IntValueCodec();

    /**
     * Sub-elements may come in any order; if a tag repeats, the last one wins, and unknown tags
     * are skipped but still counted in idx.
     */
    private AddressedRecord decodeSubTlvs(TaggedValue[] tlvs) throws EncodingException {

        UnitCode quality = null;
        ShortCode templateId = null;

        int idx = 0;
        for (TaggedValue tlv: tlvs) {
            try {
                switch (tlv.getTag()) {
                    case 1:
                        templateId = templateIdCodec.decode(tlv);
                        break;
                    case 2:
                        quality = intValueCodec.decode(tlv);
                        break;
                    // xtra elements ignored
                }
                // idx rises only after an element succeeds, so it equals the failing element's
                // position: if the first element decodes and the second fails, the message reports
                // index 1.
                idx++;
            }
            catch (CodecException | RuntimeException ce) {
                throw new EncodingException("failed to decode element, tag: "
                                          + HexCodec.toHex(tlv.getTag()) + ", index: " + idx, ce);
            }
        }

        // Both mandatory checks run after the loop, so a missing field is found whatever order the
        // elements arrived in.
        if (templateId == null) {
            throw new EncodingException("mandatory sub-TLV missing: "
                                      + HexCodec.toHex(1));
        }

        if (quality == null) {
            throw new EncodingException("mandatory sub-TLV missing: "
                                      + HexCodec.toHex(2));
        }

        return new AddressedRecord(templateId, quality);
    }

    private TaggedValue encodeQuality(AddressedRecord quality) throws CodecException {

        if (quality == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        try {
            // Encoding writes key then tag in fixed order, though the decoder accepts either
            // order.
            TaggedValue[] tlvs = new TaggedValue[] {
                    templateIdCodec.encode(quality.getKey()),
                    intValueCodec.encode(quality.getTag()),
            };

            Block blockValue = Block.of(tlvCodec.encode(tlvs));
            return new TaggedValue(144, blockValue);
        }
        catch (RuntimeException re) {
            throw new CodecException("internal encoding error", re);
        }
    }

    /**
     * Lombok's SneakyThrows lets the checked EncodingException escape decode, which declares no
     * checked exception.
     */
    @SneakyThrows
    private AddressedRecord decodeQuality(TaggedValue tlv) {

        if (tlv == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // The tag check sits outside the try, so an unsupported tag is reported without the
        // "invalid value" prefix.
        if (tlv.getTag() != 144) {
            throw new EncodingException("unsupported tag: "
                    + HexCodec.toHex(tlv.getTag()));
        }

        try {
            TaggedValue[] tlvs = tlvCodec.fromBuffer(tlv.getValue());
            return decodeSubTlvs(tlvs);
        }
        catch (CodecException | RuntimeException ce) {
            throw new EncodingException("invalid value - " + ce.getMessage(), ce);
        }
    }

    @Override
    public final AddressedRecord decode(TaggedValue value) {
        return decodeQuality(value);
    }

    @Override
    public final boolean matches(TaggedValue tlv) {
        // A null argument throws instead of returning false.
        if (tlv == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        return 144 == tlv.getTag();
    }

    @Override
    public final TaggedValue encode(AddressedRecord value) throws CodecException {
        return encodeQuality(value);
    }
}
