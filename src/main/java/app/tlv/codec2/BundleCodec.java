package app.tlv.codec2;

import lombok.SneakyThrows;
import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.message.Digits;
import app.message.FlagBits;
import app.message.Options;
import app.message.RetryCount;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import codec.base.EncoderCodec;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts Options to and from a TLV tagged 17. Its value holds sub-TLVs: 3 for the mode (one
 * byte), 5 for digits and 7 for retries. encode reads a TLV and decode writes one.
 */
public final class BundleCodec
        extends EncoderCodec
        implements ValueCodec
{

    // == CONSTRUCTOR ========================================================================

    /**
     * Creates new codec instance.
     */
    public BundleCodec()
    {
        tlvCodec = new ArrayCodecImpl();
        listCodec = new DigitStringCodec();
        nameCodec = new IntValueCodec();
        countCodec = new IntValueCodec2();
    }

    // == ENCODING ===========================================================================

    /**
     * {@inheritDoc}.
     *
     * @param value {@inheritDoc}
     */
    @Override
    public final Object decode(Object value)
    {
        TaggedValue tlv = (TaggedValue)value;
        return decodeBundle(tlv);
    }

    /**
     * {@inheritDoc}.
     *
     * @param tagged {@inheritDoc}
     */
    @Override
    public final boolean matches(TaggedValue tagged)
    {
        if (tagged == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        final int tag = tagged.getTag();
        // Only tag 17 is accepted; the content is not inspected here.
        return 17 == tag;
    }

    // == DECODING ==========================================================================

    /**
     * {@inheritDoc}.
     *
     * @param value {@inheritDoc}
     */
    @Override
    public final Object encode(Object value) throws CodecException
    {
        Options item = (Options)value;
        return encodeBundle(item);
    }

    /**
     * Encodes given options.
     *
     * @param item item to encode. Must not be {@code null}.
     *
     * @return TLV containing options. Never returns
     *  {@code null}.
     *
     * @throws IllegalArgumentException if an argument is {@code
     *  null}.
     *
     * @throws CodecException if encoding failed.
     */
    private TaggedValue encodeBundle(final Options item) throws CodecException
    {
        if (item == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        try {
            // Prepare list of mandatory items
            final List<TaggedValue> flat = new ArrayList<>();
            {
                // Mode
                final FlagBits b = item.getMode();
                // Mode is always written, and first, through the one-byte FlagBits codec.
                final Block value = Block.fromBytes(countCodec.encode(b));
                flat.add(new TaggedValue(3, value));
            }
            // Add digits (if any)
            if (item.hasDigits()) {
                final Digits b = item.getDigits();
                final Block value = Block.fromBytes(listCodec.encode(b));
                flat.add(new TaggedValue(5, value));
            }
            // Add retries (if any)
            if (item.hasRetries()) {
                final RetryCount b = item.getRetries();
                final Block value = Block.fromBytes(nameCodec.encode(b));
                flat.add(new TaggedValue(7, value));
            }
            // Encode
            final TaggedValue[] subTlv = flat.toArray(new TaggedValue[flat.size()]);
            final Block itemData = Block.fromTlvBytes(tlvCodec.encode(subTlv));
            // Return data the block
            return new TaggedValue(17, itemData);
        }
        catch(RuntimeException cause) {
            // Runtime failures from the child codecs are reported as CodecException.
            throw new CodecException("internal encoding error", cause);
        }
    }

    /**
     * Decodes sub-TLV items from given data into given builder.
     *
     * @param data value to decode. Must be valid array of sub-TLV
     *  items. Must not be {@code null}.
     *
     * @param result builder receiving decoded values.
     *
     * @throws EncodingException if value is malformed.
     */
    @SneakyThrows
    private void decodeElements(final Block data, final Options.Builder result)
            throws EncodingException
    {
        // Children may arrive in any order. Unknown tags are skipped, and a repeated tag sets its
        // field again.
        final TaggedValue[] flat = tlvCodec.fromBuffer(data);
        for(int i = 0; i < flat.length; i++) {
            final TaggedValue child = flat[i];
            try {
                // Extract data
                final int childTag = child.getTag();
                final Block childData = child.getValue();
                switch(childTag) {
                    case 5: {
                        result.setDigits(listCodec.fromBuffer(childData));
                    } break;
                    case 3: {
                        result.setMode(countCodec.fromBuffer(childData));
                    } break;
                    case 7: {
                        result.setRetries(nameCodec.fromBuffer(childData));
                    } break;
                    default:
                        break;
                }
            }
            catch(CodecException|RuntimeException cause) {
                // The index and hex tag identify the failing child.
                throw new EncodingException(
                        "failed to decode element, tag: " + HexCodec.toHexString(child.getTag()) + ", index: " + i,
                        cause
                );
            }
        }
    }

    /**
     * Decodes options from given data block.
     *
     * @param tlv value to decode. Must be valid TLV block.
     *  Must not be {@code null}.
     *
     * @return options. Never returns {@code null}.
     *
     * @throws IllegalArgumentException if an arguments is
     * {@code null}.
     *
     * @throws EncodingException if value has a wrong tag.
     *
     * @throws EncodingException if value is malformed or
     * misses mandatory data.
     */
    private Options decodeBundle(final TaggedValue tlv)
    {
        try {
            if (tlv == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            // Checked here as well as in matches, so a direct call with another tag fails as
            // EncodingException.
            if(tlv.getTag() != 17) {
                throw new EncodingException("invalid tag: " + HexCodec.toHexString(tlv.getTag()));
            }
            // Decode data
            final Options.Builder result = new Options.Builder();
            try {
                // Extract elements
                final Block data = tlv.getValue();
                decodeElements(data, result);
                // Return result
                return result.build();
            }
            catch(CodecException|IllegalStateException cause) {
                // CodecException or IllegalStateException from decoding or from build() is
                // reported as EncodingException with the cause's message.
                throw new EncodingException("invalid value - " + cause.getMessage(), cause);
            }
        }
        catch(Throwable thrown) {
            // Rethrows unchanged, letting checked exceptions escape from encode(Object).
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows given throwable without requiring it to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // Unchecked, erased cast: the throwable is rethrown as is.
        throw (T)thrown;
    }

    // == DATA =========================================================================

    protected final TaggedArrayCodec tlvCodec;
    protected final ByteCodec<Digits> listCodec;
    protected final ByteCodec<RetryCount> nameCodec;
    protected final ByteCodec<FlagBits> countCodec;
}
