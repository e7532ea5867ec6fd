/*
 * Converts between an AttributeArray and IndexedData, which holds a count, a limit and one byte
 * block with every attribute packed back to back. encode goes through encodeEntriesSafely to
 * encodeEntries. That method writes each attribute as a five-byte header (a two-byte key in
 * TYPE_INFO order, then group, flags and type code) followed by a body whose layout depends on the
 * type code. decode goes through decodeEntriesSafely to decodeEntries, which reads the same header
 * and hands the body to one of four helpers that mirror those layouts. Both directions get their
 * value codecs from the shared codecFactory, and every body starts with one length byte that all
 * of its value fields share.
 */
package app.codec2;

import app.codec.BidiCodec;
import app.codec.Decoder;
import app.codec.Encoder;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.BaseCodecException;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.payload.CodecRegistry;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.wire.types.WireConstants;
import codec.base.EncoderCodec;
import codec.tlv.typed.CodecProvider;
import wire.attributes.Attribute;
import wire.attributes.AttributeArray;
import wire.attributes.IndexedData;
import wire.attributes.TypedValueList;
import wire.attributes.UInt16;
import wire.attributes.UInt8;
import wire.attributes.UInt8Flags;
import wire.attributes.Value;
import wire.attributes.ValuePair;
import wire.attributes.ValueType;

public final class BlockCodecImpl
        extends EncoderCodec implements BidiCodec<AttributeArray, IndexedData>, BlockCodec {

    /**
     * Byte order for the two-byte key; encodeEntries and decodeEntries both use it, so the two
     * sides agree on how the key is laid out.
     */
    public static final ByteOrder TYPE_INFO =
            WireConstants.byteOrder;

    /**
     * Supplies the Value codec for a ValueType; encodeEntries and all four decode helpers call
     * codecFor with the entry's type.
     */
    protected final CodecProvider codecFactory;

    public BlockCodecImpl() {

        // The public constructor always builds a new CodecRegistry; the private constructor is the
        // only way to supply a different provider.
        this(new CodecRegistry());
    }

    private BlockCodecImpl(CodecProvider codecFactory) {

        this.codecFactory = codecFactory;
    }

    /**
     * Writes attributes in array order into one DataWriter, so entry i starts where entry i-1 ends
     * and the decoder must read them in the same order. Example: a code-2 entry whose values
     * encode to 2 bytes takes 5 header bytes, 1 length byte and 3×2 value bytes, 12 bytes in all.
     */
    private IndexedData encodeEntries(
            final AttributeArray src) throws CodecException {

        final Attribute[] attributes = src.getAttributes();
        final int count = attributes.length;
        // count and limit are passed unchanged into the returned IndexedData; nothing in the loop
        // reads them.
        final int limit = src.getLimit();
        final DataWriter writer = createEncoder();
        Attribute attribute;
        TypedValueList pickers;
        Value[] pickerValues;
        ValuePair range;
        Encoder<Value, byte[]> codec;
        ValueType type;
        Value value;
        Value step;
        byte[] data;
        byte[] current, max;
        byte[] min;
        int length;
        int matched, x;

        for (int i = 0; i < attributes.length; ++i) {
            try {
                // Reset for each entry, so a 1 left over from the previous attribute cannot mark
                // this one as handled.
                matched = 0;
                attribute = attributes[i];
                // entry header: key, group, flags and value type code
                writer.writeUint16(attribute.getKey().getValue(), TYPE_INFO);
                writer.writeUint8(attribute.getGroup().getValue());
                writer.writeUint8(attribute.getFlags().getValue());

                type = attribute.getCurrentValue().getType();
                writer.writeUint8(type.getCode());

                switch (type.getCode()) {

                    // Range layout: one length byte, then current, min and max, each exactly that
                    // many bytes long.
                    case 1, 2, 3 -> {

                        value = attribute.getCurrentValue();
                        range = attribute.getValueRange();

                        if (range == null) {
                            throw new EncodingException("range missing");
                        }

                        codec = codecFactory.codecFor(value.getType());

                        try {
                            current = codec.encode(value);
                            min = codec.encode(range.getFirst());
                            max = codec.encode(range.getSecond());
                            // All three values share the single length byte written below, so the
                            // decoder can only split them apart if their encodings are equally
                            // long.
                            if (min.length != current.length || max.length != current.length) {
                                throw new EncodingException("range length mismatch");
                            }
                            writer.writeUint8(current.length);
                            writer.writeBytes(current);
                            writer.writeBytes(min);
                            writer.writeBytes(max);
                            matched = 1;

                        } catch (CodecException error) {
                            throw new EncodingException(
                                    "failed to encode value", error);
                        }
                    }

                    // Scalar layout: one length byte, then the encoded value; no range, step or
                    // pickers are written even if the attribute has them.
                    case 0, 4, 5, 6, 13, 14, 15, 16 -> {

                        value = attribute.getCurrentValue();
                        codec = codecFactory.codecFor(value.getType());
                        data = codec.encode(value);
                        writer.writeUint8(data.length);
                        writer.writeBytes(data);
                        matched = 1;
                    }

                    // Picker layout: length byte, current value, one count byte, then count
                    // pickers of the current value's length. Example: a 1-byte value with three
                    // pickers writes 1+1+1+3 = 6 body bytes.
                    case 10, 11, 12 -> {

                        value = attribute.getCurrentValue();
                        pickers = attribute.getPickerValues();

                        if (pickers == null) {
                            throw new EncodingException("pv missing");
                        }

                        pickerValues = pickers.getValues();
                        codec = codecFactory.codecFor(value.getType());

                        try {
                            current = codec.encode(value);
                            writer.writeUint8(current.length);
                            writer.writeBytes(current);

                            length = pickerValues.length;
                            // The count is written as one unsigned byte, so more than 255 pickers
                            // cannot be represented.
                            if (length > 255) {
                                throw new EncodingException("too many pickers");
                            }
                            writer.writeUint8(length);

                            for (x = 0; x < length; ++x) {
                                data = codec.encode(pickerValues[x]);
                                // The decoder reads count × length bytes, so each picker must
                                // encode to exactly the current value's length.
                                if (data.length != current.length) {
                                    throw new EncodingException("picker length mismatch");
                                }
                                writer.writeBytes(data);
                            }

                            matched = 1;

                        } catch (CodecException error) {
                            throw new EncodingException(
                                    "failed to encode value", error);
                        }
                    }

                    // Stepped layout: the range layout plus a fourth field, the step, which has
                    // the same length and comes after max.
                    case 7, 8, 9 -> {

                        value = attribute.getCurrentValue();
                        range = attribute.getValueRange();

                        if (range == null) {
                            throw new EncodingException("range missing");
                        }

                        step = attribute.getStepValue();

                        if (step == null) {
                            throw new EncodingException("step missing");
                        }

                        codec = codecFactory.codecFor(value.getType());

                        try {
                            current = codec.encode(value);
                            min = codec.encode(range.getFirst());
                            max = codec.encode(range.getSecond());
                            data = codec.encode(step);
                            if (min.length != current.length || max.length != current.length
                                    || data.length != current.length) {
                                throw new EncodingException("range length mismatch");
                            }
                            writer.writeUint8(current.length);
                            writer.writeBytes(current);
                            writer.writeBytes(min);
                            writer.writeBytes(max);
                            writer.writeBytes(data);
                            matched = 1;

                        } catch (CodecException error) {
                            throw new EncodingException(
                                    "failed to encode value", error);
                        }
                    }
                }

                // matched stays 0 only when no case matched the type code.
                if (matched == 0) {
                    throw new EncodingException(
                            "unsupported entry value type: " + type);
                }
            } catch (RuntimeException | CodecException error) {

                // Any failure inside an entry is rethrown with that entry's index in the message;
                // encoding stops at the first failure and returns nothing.
                throw new EncodingException("failed to encode entry at index: " +
                        i + " - " + error.getMessage(), error);
            }
        }

        // The block is taken only after every entry has been written without an exception, so a
        // returned IndexedData never holds a partial array.
        final Block block = writer.toByteString();

        return new IndexedData(count, limit, block);
    }

    /**
     * A null src raises IllegalArgumentException inside the outer try, and that exception leaves
     * through rethrow as it is. RuntimeExceptions escaping decodeEntries are first wrapped in a
     * CodecException, and rethrow lets that checked exception leave decode, which declares none.
     */
    private AttributeArray decodeEntriesSafely(
            final IndexedData src) {

        try {
            if (src == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            try {
                return decodeEntries(src);
            } catch (RuntimeException error) {
                throw new CodecException("internal decoding error", error);
            }
        } catch (Throwable thrown) {
            // rethrow always throws; the throw keyword here only tells the compiler that this path
            // cannot fall through without a return value.
            throw rethrow(thrown);
        }
    }

    /**
     * Reads the picker layout that encodeEntries writes for codes 10 to 12: length, current value,
     * count, then count values of that length.
     */
    private void decodeArrayValue(final ValueType type,
                                  final Attribute.Builder builder,
                                  final DataBuffer reader)
            throws CodecException {

        ensureRemaining(reader, 1);

        final int length = reader.readUint8();

        ensureRemaining(reader, length);

        final byte[] data = reader.readBytes(length);

        ensureRemaining(reader, 1);

        final int count = reader.readUint8();
        final Decoder<Value, byte[]> codec;
        final Value[] values;
        final int limit;

        codec = codecFactory.codecFor(type);

        try {
            final Value value = codec.decode(data);
            builder.setCurrentValue(value);
            // With count 0 the array stays empty and the picker list is built with no values.
            values = new Value[count];

            if (count > 0) {
                // Both factors come from single bytes, so the product is at most 255 × 255 = 65025
                // and cannot overflow. Example: length 2 and count 3 require 6 remaining bytes
                // before the loop starts.
                limit = count * length;
                ensureRemaining(reader, limit);

                for (int i = 0; i < count; ++i) {
                    values[i] = codec.decode(reader.readBytes(length));
                }
            }

            // The list's type comes from the decoded current value, not from the type argument
            // built from the header.
            builder.setPickerValues(
                    new TypedValueList(value.getType(), values));

        } catch (CodecException error) {
            throw new EncodingException("failed to decode value", error);
        }
    }

    /**
     * Reads the scalar layout, one length byte and that many value bytes; the attribute gets only
     * a current value.
     */
    private void decodeScalarValue(final ValueType type,
                                   final Attribute.Builder builder,
                                   final DataBuffer reader)
            throws CodecException {

        ensureRemaining(reader, 1);

        final int length = reader.readUint8();

        // Each ensureRemaining comes before its read, so a short body is reported before the
        // missing bytes are read.
        ensureRemaining(reader, length);

        final byte[] data = reader.readBytes(length);
        final Decoder<Value, byte[]> codec;

        codec = codecFactory.codecFor(type);

        try {
            builder.setCurrentValue(codec.decode(data));
        } catch (CodecException error) {
            throw new EncodingException("failed to decode value", error);
        }
    }

    /**
     * Reads the stepped layout for codes 7 to 9. One length byte governs current, min, max and
     * step, so all four checks ask for the same length; for example, length 4 needs 1 + 16 body
     * bytes.
     */
    private void decodeSteppedValue(final ValueType type,
                                    final Attribute.Builder builder,
                                    final DataBuffer reader)
            throws CodecException {

        ensureRemaining(reader, 1);

        final int length = reader.readUint8();

        ensureRemaining(reader, length);

        final byte[] data = reader.readBytes(length);

        ensureRemaining(reader, length);

        final byte[] min = reader.readBytes(length);

        ensureRemaining(reader, length);

        final byte[] max = reader.readBytes(length);

        ensureRemaining(reader, length);

        final byte[] step = reader.readBytes(length);
        final Decoder<Value, byte[]> codec;

        codec = codecFactory.codecFor(type);

        try {
            builder.setCurrentValue(
                    codec.decode(data));
            builder.setValueRange(
                    new ValuePair(codec.decode(min), codec.decode(max)));
            builder.setStepValue(
                    codec.decode(step));

        } catch (CodecException error) {
            throw new EncodingException("failed to decode value", error);
        }
    }

    /**
     * Reads the range layout for codes 1 to 3, which is the stepped layout without the trailing
     * step.
     */
    private void decodeRangeValue(final ValueType type,
                                  final Attribute.Builder builder,
                                  final DataBuffer reader)
            throws CodecException {
        ensureRemaining(reader, 1);
        final int length = reader.readUint8();

        ensureRemaining(reader, length);

        final byte[] data = reader.readBytes(length);

        ensureRemaining(reader, length);

        final byte[] min = reader.readBytes(length);

        ensureRemaining(reader, length);

        final byte[] max = reader.readBytes(length);
        final Decoder<Value, byte[]> codec;

        codec = codecFactory.codecFor(type);

        try {
            builder.setCurrentValue(
                    codec.decode(data));
            builder.setValueRange(
                    new ValuePair(codec.decode(min), codec.decode(max)));
        } catch (CodecException error) {
            throw new EncodingException("failed to decode value", error);
        }
    }

    /**
     * Rejects null before encoding starts. A RuntimeException escaping encodeEntries outside its
     * per-entry handling is wrapped as a CodecException, while per-entry failures already arrive
     * wrapped with their index.
     */
    private IndexedData encodeEntriesSafely(
            final AttributeArray src) throws CodecException {

        if (src == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        try {
            return encodeEntries(src);
        } catch (RuntimeException error) {

            throw new CodecException("internal encoding error", error);
        }
    }

    /**
     * Fills one Attribute per slot, with the slot count taken from src.getIndex(), reading entries
     * in order from a single DataBuffer over src.getData(). Bytes left after the last entry are
     * not examined.
     */
    private AttributeArray decodeEntries(
            final IndexedData src) throws EncodingException {

        int code;
        final int length = src.getIndex();
        final Attribute[] attributes = new Attribute[length];
        Attribute.Builder builder;
        final DataBuffer reader = wrapSource(src.getData());
        ValueType type;
        boolean b;

        for (int i = 0; i < attributes.length; ++i) {
            try {
                // entry header: key, group, flags and value type code
                ensureRemaining(reader, 6);
                builder = new Attribute.Builder();
                builder.setKey(new UInt16(reader.readUint16(TYPE_INFO)));
                builder.setGroup(new UInt8(reader.readUint8()));
                builder.setFlags(new UInt8Flags(reader.readUint8()));
                // The raw code is kept for the switch and for the hex error message, and is also
                // wrapped as the ValueType passed to the helper.
                type = new ValueType(code = reader.readUint8());
                // b records whether a case handled the code; codes with no case, such as 17 and
                // above, leave it false and are reported in hex below.
                b = false;

                switch (code) {

                    case 1, 2, 3 -> {

                        decodeRangeValue(type, builder, reader);
                        b = true;
                    }

                    case 0, 4, 5, 6, 13, 14, 15, 16 -> {

                        decodeScalarValue(type, builder, reader);
                        b = true;
                    }

                    case 10, 11, 12 -> {

                        decodeArrayValue(type, builder, reader);
                        b = true;
                    }

                    case 7, 8, 9 -> {

                        decodeSteppedValue(type, builder, reader);
                        b = true;
                    }
                }

                if (!b) {
                    throw new EncodingException(
                            "unsupported entry value type: " + HexCodec.toHex(code));
                }

                // An Attribute is built only after its body has been read completely, so a failed
                // entry leaves no half-filled Attribute in the array.
                attributes[i] = builder.build();
            } catch (BaseCodecException error) {

                // BaseCodecException failures are reported as an incomplete entry and all other
                // failures as a failed decode; both messages carry the index.
                throw new EncodingException("incomplete entry at index: " +
                        i + " - " + error.getMessage(), error);
            } catch (RuntimeException | CodecException error) {

                throw new EncodingException("failed to decode entry at index: " +
                        i + " - " + error.getMessage(), error);
            }
        }

        // The result is built with 0 and src.getCount(); src.getIndex() is used only to size the
        // array.
        return new AttributeArray(attributes, 0, src.getCount());
    }

    @Override
    public final AttributeArray decode(IndexedData src) {

        // Returns the decoded array or throws; decodeEntriesSafely decides how a null input and
        // runtime failures surface.
        return decodeEntriesSafely(src);
    }

    /**
     * encode packs an AttributeArray into IndexedData.
     */
    @Override
    public final IndexedData encode(AttributeArray src)
            throws CodecException {

        return encodeEntriesSafely(src);
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
