/*
 * Converts a Message to and from one tagged value. Its tag, 16 to 21, carries the identifier type
 * 0 to 5, and its content is a list of child tagged values for the identifier and for each
 * optional part of the message. Each child kind has its own codec field. encodeRecord writes the
 * parts that are present in a fixed tag order, while decodeRecord accepts children in any order,
 * dispatches on the child tag and fills an Identifier builder and a Message builder. tagToType
 * maps outer tags to types for both decodeRecord and matches, and encodeRecord holds the reverse
 * switch, so the two must change together. Child tags reuse the numbers 16 to 22, but they sit
 * inside the outer value and are only ever compared against other children.
 */
package app.tlv.codec2;

import app.codec.ByteCodec;
import app.codec.ByteEncoder;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.error.SizeMismatchException;
import app.codec.bytes.BytesCodec;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.ValueArrayCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.codec.time.TimestampCodec;
import app.model.MacAddress;
import app.message.BytesValue;
import app.message.DataValue;
import app.message.Digits;
import app.message.FlagBits;
import app.message.Identifier;
import app.message.Message;
import app.message.Nonce;
import app.message.RetryCount;
import app.message.SmallCode;
import app.message.TypeTag;
import app.message.Uint16Item;
import app.message.Uint16Value;
import app.message.Utf8Text;
import app.schedule.ScheduleConfig;
import app.schedule.codec.ScheduleConfigCodec;
import app.tlv.model.Template;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.wire.key.Key56;
import app.wire.nonce.Nonce12;
import codec.base.EncoderCodec;
import codec.frame.RefCodec;
import lombok.SneakyThrows;
import tlv.codec.element.InfoSetCodec;
import wire.primitives.UInt32;
import app.region.RegionInfo;
import app.region.codec.ResponseFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ValueCodec</code> implementation for <code>Message</code> instances.
 * The outer tag (16 .. 21) carries the identifier type; the elements of the
 * message are nested inside it.
 *
 * @see Message
 */
public final class UserIdTlvCodec extends EncoderCodec implements ValueCodec {

    /**
     * Turns arrays of tagged values into bytes and back; used for the outer content and for the
     * nested list under child tag 9.
     */
    protected final TaggedArrayCodec tlvCodec = new ArrayCodecImpl();

    /**
     * Codec for the identifier sub-type, child tag 0.
     */
    protected final ByteCodec<TypeTag> valueCodec = new KeyCodec();

    /**
     * Codec for child tag 5.
     */
    protected final ByteCodec<Digits> digitsCodec = new DigitStringCodec();

    /**
     * Codec for child tag 7, one byte.
     */
    protected final ByteCodec<RetryCount> intCodec = new IntValueCodec();

    /**
     * Codec for child tag 16.
     */
    protected final ByteCodec<ScheduleConfig> ratioCodec = new ScheduleConfigCodec();

    /**
     * Codec for child tag 8.
     */
    protected final ByteCodec<RegionInfo> bitsCodec = new ResponseFactory();

    /**
     * Codec for child tag 4.
     */
    protected final ByteCodec<UInt32> bytesCodec = new TimestampCodec();

    /**
     * Codec for child tag 3.
     */
    protected final ByteCodec<FlagBits> flagCodec = new IntValueCodec2();

    /**
     * Codec for child tag 20.
     */
    protected final ByteCodec<Uint16Value> counterCodec = new FixedIntCodec();

    /**
     * Codec for child tag 17.
     */
    protected final ByteCodec<Nonce12> stampCodec = new BytesCodec();

    /**
     * Maps the Template of child tag 9 to an array of tagged values, which tlvCodec then
     * serializes into that child's bytes.
     */
    protected final ValueArrayCodec<Template> listCodec = new InfoSetCodec();

    /**
     * Codec for child tag 21.
     */
    protected final ByteCodec<Uint16Item> textCodec = new SerialCodec();

    /**
     * Codec for child tag 22.
     */
    protected final ByteCodec<MacAddress> blobCodec = new RefCodec();

    public UserIdTlvCodec() {}

    /**
     * Encodes obj with the given codec and places the resulting bytes under tag. A CodecException
     * is rethrown as EncodingException naming the tag in hex, so the caller can tell which child
     * failed.
     */
    private static <V> TaggedValue encodeTag(final int tag, final ByteEncoder<V> codec, final V obj)
            throws EncodingException {
        try {
            final var v = Block.of(codec.encode(obj));
            return new TaggedValue(tag, v);
        } catch (final CodecException ex) {
            throw new EncodingException("failed to encode tag: " + HexCodec.toHexString(tag),
                ex);
        }
    }

    private TaggedValue encodeRecord(final Message uid) throws CodecException {

        // Null throws IllegalArgumentException before the try, so it is not wrapped as a
        // CodecException.
        if (null == uid) {
            throw new IllegalArgumentException("'null' argument");
        }
        // mandatory
        final int tag;

        try {
            final SmallCode type = uid.getIdentifier().getType();
            // Type value n becomes outer tag 16 + n; for example, type 0x03 gives tag 19.
            // tagToType must stay the exact inverse of this switch. Values above 5 throw
            // EncodingException.
            switch (type.getValue()) {
            case 0x00:
                tag = 16;
                break;
            case 0x01:
                tag = 17;
                break;
            case 0x02:
                tag = 18;
                break;
            case 0x03:
                tag = 19;
                break;
            case 0x04:
                tag = 20;
                break;
            case 0x05:
                tag = 21;
                break;
            default:
                throw new EncodingException("unsupported user ID type: " + type);
            }
            final List<TaggedValue> children = new ArrayList<>();
            // mandatory
            {
                final Identifier id = uid.getIdentifier();

                // The sub-type is written only when present. The UUID always follows as tag 1,
                // holding its raw data bytes without a codec.
                if (id.hasSubType()) {
                    final TaggedValue c =
                        encodeTag(0, this.valueCodec, id.getSubType());
                    children.add(c);
                }
                {
                    final TaggedValue c =
                        new TaggedValue(1, id.getUuid().getData());
                    children.add(c);
                }
            }
            // optional
            if (uid.hasNonce()) {
                final TaggedValue c =
                    new TaggedValue(2, uid.getNonce().getData());
                children.add(c);
            }
            // optional
            if (uid.hasSettings()) {
                // Unlike the other coded parts, this one bypasses encodeTag, so a CodecException
                // here propagates without the tag in its message.
                final Block v = Block.of(flagCodec.encode(uid.getSettings()));
                final TaggedValue c = new TaggedValue(3, v);
                children.add(c);
            }
            // optional
            if (uid.hasStatus()) {
                final TaggedValue c =
                    encodeTag(4, bytesCodec, uid.getStatus());
                children.add(c);
            }
            // optional
            if (uid.hasDigits()) {
                final TaggedValue c =
                    encodeTag(5, digitsCodec, uid.getDigits());
                children.add(c);
            }
            // optional
            if (uid.hasRetries()) {
                final TaggedValue c =
                    encodeTag(7, intCodec, uid.getRetries());
                children.add(c);
            }
            // optional
            if (uid.hasPolicy()) {
                // Children are written in this fixed sequence rather than in numeric order: 16
                // comes before 8, and 32 before 9 and 17. decodeRecord does not depend on the
                // order, so moving a block changes only the byte layout.
                final TaggedValue c =
                    encodeTag(16, ratioCodec, uid.getPolicy());
                children.add(c);
            }
            // optional
            if (uid.hasAttribute()) {
                final TaggedValue c =
                    encodeTag(8, bitsCodec, uid.getAttribute());
                children.add(c);
            }
            // optional
            if (uid.hasHeader()) {
                // The header key bytes are stored as-is. decodeRecord accepts this child only when
                // it is exactly 56 bytes long, so a key of any other length will not round-trip.
                final TaggedValue c =
                    new TaggedValue(32, uid.getHeader().getKey());
                children.add(c);
            }
            // optional
            if (uid.hasKey()) {
                // The Template becomes an array of tagged values, and encodeTag serializes it
                // through tlvCodec, so tag 9 holds a nested list rather than a flat value.
                final TaggedValue[] a = this.listCodec.encode(uid.getKey());
                final TaggedValue c = encodeTag(9, tlvCodec, a);
                children.add(c);
            }
            // optional
            if (uid.hasSignature()) {
                final TaggedValue c =
                    encodeTag(17, stampCodec, uid.getSignature());
                children.add(c);
            }
            // optional
            if (uid.hasFlags()) {
                final TaggedValue c =
                    encodeTag(20, counterCodec, uid.getFlags());
                children.add(c);
            }
            // optional
            if (uid.hasTicket()) {
                // Ticket and proof also carry their raw data bytes with no codec, and decodeRecord
                // wraps those bytes back into Utf8Text and BytesValue.
                final TaggedValue c =
                    new TaggedValue(18, uid.getTicket().getData());
                children.add(c);
            }
            // optional
            if (uid.hasProof()) {
                final TaggedValue c =
                    new TaggedValue(19, uid.getProof().getData());
                children.add(c);
            }
            // optional
            if (uid.hasReason()) {
                final TaggedValue c =
                    encodeTag(21, textCodec, uid.getReason());
                children.add(c);
            }
            // optional
            if (uid.hasStamp()) {
                final TaggedValue c =
                    encodeTag(22, blobCodec, uid.getStamp());
                children.add(c);
            }
            final TaggedValue[] a =
                children.toArray(new TaggedValue[children.size()]);
            // All children are serialized into one buffer, which becomes the value of the outer
            // type tag computed above.
            final byte[] b = this.tlvCodec.encode(a);
            final Block v = Block.wrap(b);
            return new TaggedValue(tag, v);
        } catch (final RuntimeException ex) {
            // Any RuntimeException from a getter or a codec during the build is rethrown as a
            // CodecException with its cause kept.
            throw new CodecException("internal encoding error", ex);
        }
    }

    @SneakyThrows
    private Message decodeRecord(final TaggedValue obj) {
        if (null == obj) {
            throw new IllegalArgumentException("'null' argument");
        }
        // The outer tag is mapped before the try, so an unsupported tag escapes as the plain
        // EncodingException from tagToType, via @SneakyThrows. The type is set on the builder
        // first because every outer tag defines one.
        final SmallCode type = tagToType(obj.getTag());
        final Identifier.Builder userIdBuilder = new Identifier.Builder();

        //mandatory
        userIdBuilder.setType(type);

        final Message.Builder dataBuilder = new Message.Builder();

        try {
            // Children may appear in any order. Tags with no case, such as 6 or 10, are skipped
            // without error, and a repeated tag replaces the earlier value because its setter is
            // called again.
            final TaggedValue[] kids = this.tlvCodec.fromBuffer(obj.getValue());

            for (int i = 0; i < kids.length; i++) {
                final TaggedValue entry = kids[i];

                try {
                    final int tag = entry.getTag();
                    switch (tag) {
                    case 0:
                        {
                            // Tag 0 sets the sub-type; without it the identifier is built with no
                            // sub-type, matching encodeRecord, which omits tag 0 when none is
                            // present.
                            final TypeTag x = this.valueCodec.fromBuffer(entry.getValue());
                            userIdBuilder.setSubType(x);
                            break;
                        }
                    case 1:
                        {
                            final DataValue x = new DataValue(entry.getValue());
                            userIdBuilder.setUuid(x);
                        }
                        break;
                    case 2:
                        {
                            final Nonce x = new Nonce(entry.getValue());
                            dataBuilder.setNonce(x);
                        }
                        break;
                    case 3:
                        {
                            final FlagBits x = this.flagCodec.fromBuffer(entry.getValue());
                            dataBuilder.setSettings(x);
                            break;
                        }
                    case 4:
                        {
                            final UInt32 x = this.bytesCodec.fromBuffer(entry.getValue());
                            dataBuilder.setStatus(x);
                            break;
                        }
                    case 5:
                        {
                            final Digits x = this.digitsCodec.fromBuffer(entry.getValue());
                            dataBuilder.setDigits(x);
                            break;
                        }
                    case 7:
                        {
                            final RetryCount x = this.intCodec.fromBuffer(entry.getValue());
                            dataBuilder.setRetries(x);
                            break;
                        }
                    case 8:
                        {
                            final RegionInfo x = this.bitsCodec.fromBuffer(entry.getValue());
                            dataBuilder.setAttribute(x);
                            break;
                        }
                    case 9:
                        {
                            // Tag 9 holds a nested list, so it is first parsed into tagged values
                            // and only then turned into a Template.
                            final TaggedValue[] sb =
                                this.tlvCodec.fromBuffer(entry.getValue());
                            final Template contents = this.listCodec.decode(sb);
                            dataBuilder.setKey(contents);
                            break;
                        }
                    case 16:
                        {
                            final ScheduleConfig x = this.ratioCodec.fromBuffer(entry.getValue());
                            dataBuilder.setPolicy(x);
                        }
                        break;
                    case 17:
                        {
                            final Nonce12 x = this.stampCodec.fromBuffer(entry.getValue());
                            dataBuilder.setSignature(x);
                        }
                        break;
                    case 18:
                        {
                            final Utf8Text x = new Utf8Text(entry.getValue());
                            dataBuilder.setTicket(x);
                        }
                        break;
                    case 19:
                        {
                            final BytesValue x = new BytesValue(entry.getValue());
                            dataBuilder.setProof(x);
                        }
                        break;
                    case 20:
                        {
                            final Uint16Value x = this.counterCodec.fromBuffer(entry.getValue());
                            dataBuilder.setFlags(x);
                            break;
                        }
                    case 21:
                        {
                            final Uint16Item x = this.textCodec.fromBuffer(entry.getValue());
                            dataBuilder.setReason(x);
                            break;
                        }
                    case 22:
                        {
                            final MacAddress x = this.blobCodec.fromBuffer(entry.getValue());
                            dataBuilder.setStamp(x);
                            break;
                        }
                    case 32:
                        {
                            // The header must be exactly 56 bytes. With 57 or more, a
                            // CodecException reports an overfull buffer and the actual size; with
                            // fewer, SizeMismatchException reports the expected 56 and the actual
                            // size. For example, 60 bytes gives "overfull buffer - total bytes:
                            // 60".
                            final Block v = entry.getValue();
                            final int size = v.length();
                            if (56 == size) {
                                final Key56 k = new Key56(v);
                                dataBuilder.setHeader(k);
                            } else if (56 < size) {
                                throw new CodecException("overfull buffer - total bytes: "
                                    + size);
                            } else {
                                throw new SizeMismatchException(56,
                                    size);
                            }
                            break;
                        }
                    }
                } catch (final CodecException | RuntimeException ex) {
                    // A failing child is reported with its tag in hex and its index, keeping the
                    // original exception as the cause.
                    throw new EncodingException("failed to decode element, tag: "
                        + HexCodec.toHexString(entry.getTag()) + ", index: " + i, ex);
                }
            }
            // The identifier is built only after the loop, because tags 0 and 1 may appear
            // anywhere in the list.
            final Identifier uid = userIdBuilder.build();
            dataBuilder.setIdentifier(uid);
            return dataBuilder.build();
        } catch (final CodecException | IllegalStateException ex) {
            // A CodecException or IllegalStateException from parsing or building is rethrown with
            // an "invalid value - " prefix plus the cause's message.
            throw new EncodingException("invalid value - " + ex.getMessage(), ex);
        }
    }

    /**
     * Inverse of the switch in encodeRecord: tags 16 to 21 map in order to CODE_0 through CODE_5,
     * so tag 20 gives CODE_4. Any other tag throws EncodingException, which matches turns into
     * false.
     */
    private static SmallCode tagToType(final int tag) throws EncodingException {
        final SmallCode type;
        switch (tag) {
        case 16:
            type = SmallCode.CODE_0;
            break;
        case 17:
            type = SmallCode.CODE_1;
            break;
        case 18:
            type = SmallCode.CODE_2;
            break;
        case 19:
            type = SmallCode.CODE_3;
            break;
        case 20:
            type = SmallCode.CODE_4;
            break;
        case 21:
            type = SmallCode.CODE_5;
            break;
        default:
            throw new EncodingException("unsupported tag: " + HexCodec.toHexString(tag));
        }
        return type;
    }

    @Override
    public final Object decode(final Object obj) {
        // Unchecked cast: an argument that is not a TaggedValue throws ClassCastException.
        return decodeRecord((TaggedValue) obj);
    }

    @Override
    public final boolean matches(final TaggedValue obj) {
        // Null throws instead of returning false. Other values are accepted exactly when tagToType
        // succeeds, so tags 16 to 21 return true, and tag 26, which PairTlvCodec matches, returns
        // false.
        if (null == obj) {
            throw new IllegalArgumentException("'null' argument");
        }
        try {
            tagToType(obj.getTag());
            return true;
        } catch (final EncodingException ex) {
            return false;
        }
    }

    @Override
    public final Object encode(final Object obj) throws CodecException {
        // A null argument passes the cast and is rejected by encodeRecord's null check with
        // IllegalArgumentException; any other non-Message type throws ClassCastException here.
        return encodeRecord((Message) obj);
    }
}
