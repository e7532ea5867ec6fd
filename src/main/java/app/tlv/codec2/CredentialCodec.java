/*
 * Converts a KeyBinding to and from a tagged value with tag 27. Its payload is an array of
 * sub-TLVs: tag 0 holds the key type as one byte, tag 1 holds the raw UUID bytes, and tag 11 holds
 * the binding Level as encoded by LevelCodec. Encoding always writes the three children in the
 * order 0, 1, 11. Decoding accepts them in any order, skips unknown tags and requires all three.
 * The rebuilt Identifier always gets type CODE_1, so the identifier type is not carried through a
 * round trip.
 */
package app.tlv.codec2;

import lombok.SneakyThrows;
import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.message.DataValue;
import app.message.Identifier;
import app.message.KeyBinding;
import app.message.SmallCode;
import app.message.TypeTag;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.record.Level;
import app.record.codec.LevelCodec;
import codec.base.EncoderCodec;

public final class CredentialCodec
        extends EncoderCodec
        implements ValueCodec
{

    // == CONSTRUCTOR ========================================================================

    /**
     * Creates new codec instance.
     */
    public CredentialCodec()
    {
        // The three sub-codecs are created once per instance and reused by every encode and decode
        // call.
        tlvCodec = new ArrayCodecImpl();
        keyCodec = new KeyCodec();
        // LevelCodec encodes and decodes the Level stored under child tag 11.
        signatureCodec = new LevelCodec();
    }

    // == ENCODING ===========================================================================

    /**
     * Decodes credential from given TLV. Never returns {@code null}.
     *
     * @param value {@link TaggedValue} object, must not be
     *  {@code null}
     *
     * @return {@link KeyBinding} object instance. Never returns
     *  {@code null}.
     *
     * @throws IllegalArgumentException if an argument is
     * {@code null}.
     *
     * @throws EncodingException if tag is unsupported, value is
     * malformed or misses mandatory data.
     */
    @Override
    public final Object decode(Object value)
    {
        // A non-TaggedValue argument fails this cast with ClassCastException. A null passes the
        // cast and is rejected in decodeTlv.
        TaggedValue tlv = (TaggedValue)value;
        return decodeTlv(tlv);
    }

    /**
     * {@inheritDoc}.
     *
     * @param tagged {@inheritDoc}
     */
    @Override
    public final boolean matches(TaggedValue tagged)
    {
        // A null argument raises an exception instead of returning false.
        if (tagged == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        final int tag = tagged.getTag();
        // Only tag 27 is claimed, the same tag that encodeCredential writes and decodeTlv
        // requires.
        return 27 == tag;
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
        // A null passes the cast and is rejected by encodeCredential with
        // IllegalArgumentException.
        KeyBinding item = (KeyBinding)value;
        return encodeCredential(item);
    }

    private TaggedValue encodeCredential(KeyBinding item) throws CodecException {
        // This check sits outside the try, so the IllegalArgumentException is not wrapped into a
        // CodecException.
        if (item == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        try {
            // Fetch UUID
            final Identifier identifier = item.getIdentifier();
            // The UUID bytes become the tag 1 value directly, with no sub-codec.
            final TaggedValue uuid = new TaggedValue(1, identifier.getUuid().getData());
            // Fetch key type
            final TypeTag keyType;
            {
                // With no subtype, TAG_16 is written instead. Decoding then returns an Identifier
                // whose subtype is TAG_16 rather than one with no subtype.
                if(identifier.hasSubType()) {
                    keyType = identifier.getSubType();
                }
                else {
                    keyType = TypeTag.TAG_16;
                }
            }
            final TaggedValue keyTypeName;
            {
                // KeyCodec produces exactly one byte for the key type.
                final Block data = Block.fromBytes(keyCodec.encode(keyType));
                keyTypeName = new TaggedValue(0, data);
            }
            // Fetch signature
            final TaggedValue signature;
            {
                final Level signatureValue = item.getBinding();
                final Block signatureData = Block.fromBytes(signatureCodec.encode(signatureValue));
                signature = new TaggedValue(11, signatureData);
            }
            // Construct block
            final TaggedValue[] flat = { keyTypeName, uuid, signature };
            // The children are encoded in array order, so the output always lists tag 0, then 1,
            // then 11.
            final Block itemData = Block.fromTlvBytes(tlvCodec.encode(flat));
            // Return
            return new TaggedValue(27, itemData);
        }
        catch(RuntimeException cause) {
            // Any RuntimeException raised while building the value is wrapped here with its cause.
            // A CodecException from a sub-codec is not caught and propagates unchanged.
            throw new CodecException("internal encoding error", cause);
        }

    }

    @SneakyThrows
    private KeyBinding decodeCredential(Block data) throws EncodingException {
        final TaggedValue[] flat = tlvCodec.fromBuffer(data);
        // A null value marks a child not seen yet. If a tag occurs twice, the later child
        // overwrites the earlier one.
        DataValue uuid = null;
        TypeTag keyType = null;
        Level signature = null;
        // Process sub-TLV nodes
        for(int i = 0; i < flat.length; i++) {
            final TaggedValue entry = flat[i];
            try {
                // Extract data
                final int tag1 = entry.getTag();
                switch(tag1) {
                    case 1: {
                        // The value block is wrapped as is, with no length check at this point.
                        uuid = new DataValue(entry.getValue());
                    } break;
                    case 0: {
                        keyType = keyCodec.fromBuffer(entry.getValue());
                    } break;
                    case 11: {
                        signature = signatureCodec.fromBuffer(entry.getValue());
                    } break;
                    // Unknown child tags are ignored, so extra children do not make decoding fail.
                    default:
                        break;
                }
            }
            catch(CodecException | RuntimeException cause) {
                // The message gives the hex tag and the array position. For example, a failing tag
                // 11 child in the second position reports index 1.
                throw new EncodingException(
                        "failed to decode element, tag: " + HexCodec.toHexString(entry.getTag()) + ", index: " + i,
                        cause
                );
            }
        }
        // Check mandatory items
        if (uuid == null) {
            // The presence checks run only after the whole loop. When several children are
            // missing, tag 1 is reported first, then tag 0, then tag 11.
            throw new EncodingException("mandatory sub-TLV missing: " + HexCodec.toHexString(1));
        }
        if (keyType == null) {
            throw new EncodingException("mandatory sub-TLV missing: " + HexCodec.toHexString(0));
        }
        if (signature == null) {
            throw new EncodingException("mandatory sub-TLV missing: " + HexCodec.toHexString(11));
        }
        // Compile user ID
        final Identifier id;
        {
            final Identifier.Builder result = new Identifier.Builder();
            // The type is fixed, because the wire form holds no identifier type.
            result.setType(SmallCode.CODE_1);
            result.setSubType(keyType);
            result.setUuid(uuid);
            id = result.build();
        }
        // Return credential object
        return new KeyBinding(id, signature);
    }

    private KeyBinding decodeTlv(TaggedValue tlv) {
        try {
            if (tlv == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            // A wrong tag raises EncodingException, which the outer catch rethrows unchanged.
            if(tlv.getTag() != 27) {
                throw new EncodingException("unsupported tag: " + HexCodec.toHexString(tlv.getTag()));
            }
            try {
                return decodeCredential(tlv.getValue());
            }
            catch(CodecException|IllegalStateException cause) {
                // A CodecException or IllegalStateException from decodeCredential is wrapped, with
                // its message prefixed by "invalid value - ".
                throw new EncodingException("invalid value - " + cause.getMessage(), cause);
            }
        }
        catch(Throwable thrown) {
            // Every throwable, checked or not, is rethrown unchanged, so decode does not need a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows given throwable without requiring it to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        // The cast to T is unchecked and does nothing at run time, so the original throwable is
        // thrown. The RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T)thrown;
    }

    // == DATA =========================================================================

    protected final TaggedArrayCodec tlvCodec;
    /**
     * Reads and writes the one-byte key type under child tag 0.
     */
    protected final ByteCodec<TypeTag> keyCodec;
    protected final ByteCodec<Level> signatureCodec;
}
