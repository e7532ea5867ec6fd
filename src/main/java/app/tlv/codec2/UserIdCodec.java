package app.tlv.codec2;

import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.message.DataValue;
import app.message.Identifier;
import app.message.SmallCode;
import app.message.TypeTag;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import codec.base.EncoderCodec;

/**
 * Converts an Identifier to and from a TLV whose outer tag is the identifier type (0 to 5). Its
 * value holds sub-TLVs: tag 0 for the key sub-type and tag 1 for the UUID. Here encode turns a TLV
 * into an Identifier and decode does the reverse.
 */
public final class UserIdCodec extends EncoderCodec implements ValueCodec {

    // == CONSTRUCTOR ========================================================================

    /**
     * Creates new codec instance.
     */
    public UserIdCodec()
    {
        defaultTlvCodec = new ArrayCodecImpl();
        defaultKeyCodec = new KeyCodec();
    }

    // == ENCODING ===========================================================================

    /**
     * Decodes user ID from given TLV. Never returns {@code null}.
     *
     * @param value {@link TaggedValue} object, must not be
     *  {@code null}
     *
     * @return {@link Identifier} object instance. Never returns
     *  {@code null}.
     *
     * @throws IllegalArgumentException if an argument is
     *  {@code null}.
     *
     * @throws EncodingException if tag is unsupported or value
     *  is malformed.
     */
    @Override
    public final Object decode(Object value)
    {
        // A non-TaggedValue argument fails here with ClassCastException, before any tag check.
        TaggedValue tlv = (TaggedValue)value;
        return decodeUserId(tlv);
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
        // Acceptance reuses the decoder's tag table, so matches and decoding agree on tags 0 to 5.
        // Any other tag gives false instead of an exception.
        final int tag = tagged.getTag();
        try {
            tagToType(tag);
            return true;
        }
        catch(EncodingException ignore) {
            return false;
        }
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
        Identifier item = (Identifier)value;
        return encodeUserId(item);
    }

    /**
     * Encodes given user ID into TLV tagged by its type.
     *
     * @param item user ID to encode. Must not be {@code null}.
     *
     * @return TLV containing user ID. Never returns {@code null}.
     *
     * @throws IllegalArgumentException if an argument is {@code null}.
     *
     * @throws CodecException if encoding failed.
     */
    private TaggedValue encodeUserId(Identifier item) throws CodecException {
        if (item == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        try {
            // Get tag
            final SmallCode type = item.getType();
            final int tag;
            // The wire tag equals the numeric type value, e.g. type 3 is written under tag 3.
            // tagToType is the inverse and must change together with this switch.
            switch(type.getValue()) {
                case 0: { tag = 0; } break;
                case 1: { tag = 1; } break;
                case 2: { tag = 2; } break;
                case 3: { tag = 3; } break;
                case 4: { tag = 4; } break;
                case 5: { tag = 5; } break;
                default:
                    throw new EncodingException("unsupported user ID type: " + type);
            }
            // Populate list of child TLV nodes
            final TaggedValue uuid = new TaggedValue(1, item.getUuid().getData());
            final TaggedValue[] flat;
            // The sub-type is optional. When present it goes first as child tag 0 (one byte via
            // KeyCodec), so the children are either [0, 1] or [1].
            if(item.hasSubType()) {
                // With key type name
                final TypeTag keyType = item.getSubType();
                final Block keyTypeData = Block.fromBytes(defaultKeyCodec.encode(keyType));
                flat = new TaggedValue[] {
                        new TaggedValue(0, keyTypeData),
                        uuid
                };
            }
            else {
                // Without key type name
                flat = new TaggedValue[] { uuid };
            }
            // Encode item
            final Block itemData = Block.fromTlvBytes(defaultTlvCodec.encode(flat));
            // Construct + return value
            return new TaggedValue(tag, itemData);
        }
        catch(RuntimeException cause) {
            // Runtime failures from the nested codecs are reported as CodecException, keeping to
            // the declared contract of decode.
            throw new CodecException("internal encoding error", cause);
        }
    }

    /**
     * Decodes ID data from given TLV block.
     *
     * @param tlv value to decode. Must be valid TLV block.
     *  Must not be {@code null}.
     *
     * @return created {@code Identifier} instance. Never
     *  returns {@code null}.
     *
     * @throws IllegalArgumentException if {@code tlv}
     *  argument is {@code null}.
     *
     * @throws EncodingException if tag is unsupported.
     *
     * @throws EncodingException if value is malformed or
     *  does not provide all required data.
     */
    private Identifier decodeUserId(TaggedValue tlv)
    {
        // The null check sits inside the try, so every failure, including
        // IllegalArgumentException, leaves through sneakyThrow unchanged.
        try {
            if (tlv == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            final int tag = tlv.getTag();
            // Map tag to Type
            final SmallCode type = tagToType(tag);
            // The type comes from the outer tag and is set before the children are read. Children
            // only add the sub-type and the UUID.
            final Identifier.Builder result = new Identifier.Builder();
            result.setType(type);
            try {
                // Split data into sub-TLV
                final Block data = tlv.getValue();
                final TaggedValue[] flat = defaultTlvCodec.fromBuffer(data);
                // Children may come in any order. Unknown child tags are skipped, and a repeated
                // tag is passed to the builder again.
                for(int i = 0; i < flat.length; i++) {
                    final TaggedValue item = flat[i];
                    try {
                        final int childTag = item.getTag();
                        switch(childTag) {
                            case 0: {
                                result.setSubType(defaultKeyCodec.fromBuffer(item.getValue()));
                            } break;
                            case 1: {
                                result.setUuid(new DataValue(item.getValue()));
                            } break;
                            default:
                                break;
                        }
                    }
                    catch(CodecException|RuntimeException cause) {
                        // The index and hex tag identify the failing child within this TLV value.
                        throw new EncodingException(
                                "failed to decode element, tag: " + HexCodec.toHexString(item.getTag()) + ", index: " + i,
                                cause
                        );
                    }
                }
                // Return result
                return result.build();
            }
            catch(CodecException|IllegalStateException cause) {
                // Failures from splitting or from build() become EncodingException carrying the
                // cause's message.
                throw new EncodingException("invalid value - " + cause.getMessage(), cause);
            }
        }
        catch(Throwable thrown) {
            // Lets checked exceptions such as EncodingException escape from encode(Object), which
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps tag to user id type.
     *
     * @param tag tag value;
     *
     * @return user ID type, never returns {@code null}.
     *
     * @throws EncodingException if tag is unsupported.
     */
    private static SmallCode tagToType(int tag) throws EncodingException {
        final SmallCode type;
        // Inverse of the switch in encodeUserId. Tags outside 0 to 5 are rejected, and matches
        // relies on that.
        switch(tag) {
            case 0: { type = SmallCode.CODE_0; } break;
            case 1: { type = SmallCode.CODE_1; } break;
            case 2: { type = SmallCode.CODE_2; } break;
            case 3: { type = SmallCode.CODE_3; } break;
            case 4: { type = SmallCode.CODE_4; } break;
            case 5: { type = SmallCode.CODE_5; } break;
            default:
                throw new EncodingException("unsupported tag: " + HexCodec.toHexString(tag));
        }
        return type;
    }

    /**
     * Rethrows given throwable without requiring it to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // return type only lets callers write throw sneakyThrow(...).
        throw (T)thrown;
    }

    // == DATA =========================================================================

    protected final TaggedArrayCodec defaultTlvCodec;
    protected final ByteCodec<TypeTag> defaultKeyCodec;
}
