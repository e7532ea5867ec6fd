package app.value.codec;

import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.SizeMismatchException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueArrayCodec;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.value.Octet;
import app.value.PinLabel;
import codec.base.EncoderCodec;
import lombok.SneakyThrows;

import java.nio.charset.Charset;

/**
 * Codec: PinLabel.
 */
public final class PinLabelCodec
    extends EncoderCodec
    implements ValueArrayCodec
{
    // UTF-8 for the label string values.
    private static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * Converts the tag 4 payload in both directions; the default constructor uses a one-byte
     * OctetCodec.
     */
    protected final ByteCodec<Octet> octetCodec;

    /**
     * Default constructor.
     */
    public PinLabelCodec()
    {
        this(new OctetCodec());
    }

    /**
     * Pre-Defined constructor.
     */
    private PinLabelCodec(final ByteCodec<Octet> octetCodec)
    {
        this.octetCodec = octetCodec;
    }

    /**
     * Decode from array of value tags.
     *
     * @param in value tags.
     * @return decoded value object.
     */
    @Override
    @SneakyThrows
    public final Object decode(final Object in)
    {
        // Input set.
        final TaggedValue[] tags = (TaggedValue[]) in;

        // Mandatory argument.
        if (tags == null)
        {
            throw new IllegalArgumentException("'null' argument");
        }

        // Element labels.
        final int TAG_LABEL = 1;
        // Tag numbers must match the literals 1 and 4 that encode writes.
        final int TAG_OCTET = 4;

        // Label bytes.
        ByteSequenceView label = null;

        // Type: Octet.
        Block octet = null;

        // Extract annotated values.
        for (final TaggedValue tagged : tags)
        {
            // Unknown tags are skipped, and a repeated tag keeps its last value. A null element
            // fails with NullPointerException. A checked CodecException from the octet codec
            // leaves undeclared through SneakyThrows.
            switch (tagged.getTag())
            {
            case TAG_LABEL:
                label = tagged.getValue();
                break;

            case TAG_OCTET:
                octet = tagged.getValue();
                break;
            }
        }

        // 'label' mandatory.
        if (label == null)
        {
            // Only absence is checked here; an empty label decodes to "" and PinLabel then rejects
            // it. The label is checked first, so with both missing, tag 1 is reported.
            throw new SizeMismatchException("mandatory tag missing: " + TAG_LABEL);
        }

        // Decode as UTF-8 String.
        final String decodedLabel = new String(label.toArray(), CHARSET);

        // 'octet' mandatory.
        if (octet == null)
        {
            throw new SizeMismatchException("mandatory tag missing: " + TAG_OCTET);
        }

        // Decode value.
        final Octet decodedOctet = this.octetCodec.fromBuffer(octet);

        // The resulting value.
        return new PinLabel(decodedLabel, decodedOctet);
    }

    /**
     * Encode into array of value tags.
     *
     * @param in value object.
     * @return encoded value tags.
     */
    @Override
    public final Object encode(final Object in) throws CodecException
    {
        // Input value.
        final PinLabel inValue = (PinLabel) in;

        // Mandatory argument.
        if (inValue == null)
        {
            // A non-PinLabel argument fails at the cast with ClassCastException before this check.
            throw new IllegalArgumentException("'null' argument");
        }

        // The resulting tag set.
        final TaggedValue[] values = new TaggedValue[2];

        // Tag: Label.
        final byte[] text = inValue.getLabel().getBytes(CHARSET);
        // Never empty, because PinLabel rejects an empty label.
        values[0] = new TaggedValue(1, Block.of(text));

        // Tag: Octet.
        final byte[] value = this.octetCodec.encode(inValue.getPin());
        values[1] = new TaggedValue(4, Block.of(value));

        // The resulting tag set.
        return values;
    }
}
