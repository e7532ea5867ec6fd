/*
 * Converts an IdentityBinding to and from one tagged value with tag 26. Its content is a tag list:
 * tag 1 holds the identifier's UUID bytes, and tag 10 holds a nested tag list that subTlvCodec
 * produces from the DataBlock. Encoding builds this from the inside out: it serializes the inner
 * list with tlvCodec, wraps it under tag 10, then serializes both children under tag 26. Decoding
 * undoes the nesting through decodeTlv and decodeWrapper. matches accepts only tag 26, the same
 * tag decodeTlv requires.
 */
package app.tlv.codec2;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.ValueArrayCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.message.DataValue;
import app.message.Identifier;
import app.message.IdentityBinding;
import app.message.SmallCode;
import app.tlv.model.DataBlock;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import codec.base.EncoderCodec;
import lombok.SneakyThrows;
import tlv.codec.element.TripleCodec;

/**
 * <code>ValueCodec</code> implementation for <code>IdentityBinding</code>
 * instances:
 * <table style="width: 80%">
 * <tr>
 * <td>Tag Path</td><td>Content</td>
 * </tr>
 * <tr>
 * <td><code>0x1A</code></td><td>wrapper</td>
 * </tr>
 * <tr>
 * <td><code>0x1A 0x01</code></td><td>identifier UUID</td>
 * </tr>
 * <tr>
 * <td><code>0x1A 0x0A</code></td><td>binding data block</td>
 * </tr>
 * </table>
 *
 * @see IdentityBinding
 */
public final class PairTlvCodec extends EncoderCodec implements ValueCodec {

    /**
     * Turns arrays of tagged values into bytes and parses them back; it serves both the tag 26
     * content and the inner list under tag 10.
     */
    protected final TaggedArrayCodec tlvCodec = new ArrayCodecImpl();

    /**
     * Maps a DataBlock to the tagged values nested under tag 10, and back.
     */
    protected final ValueArrayCodec<DataBlock> subTlvCodec =
        new TripleCodec();

    public PairTlvCodec() {
    }

    /**
     * Null throws IllegalArgumentException before the try, so it is not wrapped. Any
     * RuntimeException raised while building the children becomes a CodecException with the
     * original as its cause.
     */
    private TaggedValue encodeWrapper(final IdentityBinding wrapper)
            throws CodecException {
        if (null == wrapper) {
            throw new IllegalArgumentException("'null' argument");
        }
        try {
            final Identifier identifier = wrapper.getIdentifier();
            final TaggedValue identifierValue =
                new TaggedValue(1,
                    identifier.getUuid().getData());

            final DataBlock binding = wrapper.getBinding();

            {
                // The binding is encoded first because its serialized bytes become the value of
                // tag 10; the UUID child is placed ahead of it in the outer list.
                final TaggedValue[] children = this.subTlvCodec.encode(binding);
                final Block buffer =
                    Block.of(this.tlvCodec.encode(children));
                final TaggedValue[] children2 =
                    new TaggedValue[] { identifierValue,
                        new TaggedValue(10, buffer) };
                final Block b = Block.wrap(this.tlvCodec.encode(children2));
                return new TaggedValue(26, b);
            }
        } catch (final RuntimeException ex) {
            throw new CodecException("internal encoding error", ex);
        }
    }

    @SneakyThrows
    private IdentityBinding decodeWrapper(final Block data)
            throws EncodingException {
        // Children may come in any order. Tags other than 1 and 10 are ignored, and a repeated tag
        // overwrites the earlier value.
        final TaggedValue[] kids = this.tlvCodec.fromBuffer(data);

        int l = kids.length;

        DataValue uuid = null;
        DataBlock binding = null;

        for (int i = 0; i < l; i++) {
            final TaggedValue entry = kids[i];
            try {
                final int tag = entry.getTag();
                switch (tag) {
                case 0x01:
                    uuid = new DataValue(entry.getValue());
                    break;
                case 0x0a:
                    {
                        final TaggedValue[] children =
                            this.tlvCodec.fromBuffer(entry.getValue());
                        binding = this.subTlvCodec.decode(children);
                        break;
                    }
                }

            } catch (final CodecException | RuntimeException ex) {
                // A failure in any child is rethrown as EncodingException naming that child's tag
                // in hex and its position in the list.
                throw new EncodingException("failed to decode element, tag: "
                    + HexCodec.toHexString(entry.getTag()) + ", index: " + i, ex);
            }
        }
        // Both children are mandatory, and a missing one is reported by its tag in hex.
        if (null == uuid) {
            throw new EncodingException("mandatory sub-TLV missing: "
                + HexCodec.toHexString(1));
        }
        if (null == binding) {
            throw new EncodingException("mandatory sub-TLV missing: "
                + HexCodec.toHexString(10));
        }
        final Identifier.Builder builder = new Identifier.Builder();
        // The decoded identifier always gets type CODE_4 and no sub-type, since the encoded form
        // carries only the UUID.
        builder.setType(SmallCode.CODE_4);
        builder.setUuid(uuid);

        final Identifier x = builder.build();

        return new IdentityBinding(x, binding);
    }

    @SneakyThrows
    private IdentityBinding decodeTlv(final TaggedValue obj) {
        if (null == obj) {
            throw new IllegalArgumentException("'null' argument");
        }
        // Only tag 26 is decoded; any other tag throws EncodingException, which @SneakyThrows lets
        // escape from the undeclared decode.
        if (26 != obj.getTag()) {
            throw new EncodingException("unsupported tag: "
                + HexCodec.toHexString(obj.getTag()));
        }

        try {
            return decodeWrapper(obj.getValue());

        } catch (final CodecException | IllegalStateException ex) {
            // A CodecException or IllegalStateException from parsing or building is rethrown with
            // an "invalid value - " prefix plus the cause's message.
            throw new EncodingException("invalid value - " + ex.getMessage(), ex);
        }
    }

    @Override
    public final Object decode(final Object obj) {
        // Unchecked cast: an argument that is not a TaggedValue throws ClassCastException.
        return decodeTlv((TaggedValue) obj);
    }

    @Override
    public final boolean matches(final TaggedValue obj) {
        if (null == obj) {
            throw new IllegalArgumentException("'null' argument");
        }
        final int tag = obj.getTag();
        // Accepts exactly the tag that decodeTlv accepts, so callers can test a value before
        // decoding it. Null throws instead of returning false.
        return 26 == tag;
    }

    @Override
    public final Object encode(final Object obj) throws CodecException {
        // A null instance reaches encodeWrapper, which throws IllegalArgumentException.
        final IdentityBinding instance = (IdentityBinding) obj;
        return encodeWrapper(instance);
    }
}
