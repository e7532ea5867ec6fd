package app.tlv.codec2;

import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.ValueArrayCodec;
import app.message.IntSlots;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.wire.types.UInt16Codec;
import codec.base.EncoderCodec;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps six optional integer slots to and from a flat array of sibling TLVs tagged 32 to 37 (0x20
 * to 0x25), each holding a uint16. There is no enclosing TLV; the caller embeds the array.
 */
public final class IntFieldsCodec
        extends EncoderCodec
        implements ValueArrayCodec
{

    // == CONSTRUCTOR ========================================================================

    /**
     * Creates new codec instance.
     */
    public IntFieldsCodec()
    {
        intCodec = new UInt16Codec();
    }

    // == ENCODING ===========================================================================

    /**
     * {@inheritDoc}.
     *
     * @param tlv {@inheritDoc}
     */
    @Override
    public final Object decode(Object tlv)
    {
        // A non-array argument fails here with ClassCastException.
        TaggedValue[] fields = (TaggedValue[])tlv;
        return decodeFields(fields);
    }

    /**
     * Decodes slot content from given tagged values:
     *
     * <pre>
     *  value           : TaggedValue[]
     *  ::= Field0
     *  ::= Field1
     *  ::= Field2
     *  ::= Field3
     *  ::= Field4
     *  ::= Field5
     * </pre>
     *
     * Where:
     *
     * <pre>
     *  Field0          : TaggedValue
     *                  ::= [symbol: optional, type: uint16, tag: 0x20]
     *  Field1          : TaggedValue
     *                  ::= [symbol: optional, type: uint16, tag: 0x21]
     *  Field2          : TaggedValue
     *                  ::= [symbol: optional, type: uint16, tag: 0x22]
     *  Field3          : TaggedValue
     *                  ::= [symbol: optional, type: uint16, tag: 0x23]
     *  Field4          : TaggedValue
     *                  ::= [symbol: optional, type: uint16, tag: 0x24]
     *  Field5          : TaggedValue
     *                  ::= [symbol: optional, type: uint16, tag: 0x25]
     * </pre>
     *
     * @param fields tagged values to decode. Must not be {@code null}.
     *
     * @return decoded slot data. Never returns {@code null}.
     *
     * @throws IllegalArgumentException if {@code  fields} array is {@code null}.
     */
    private IntSlots decodeFields(final TaggedValue[] fields)
    {
        try {
            if(fields == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            // index is advanced only after an element decodes. On failure it still names the
            // failing element in the message.
            int index = 0;
            // Prepare decoding result
            IntSlots.Builder result = new IntSlots.Builder();
            // Decode data
            while(index < fields.length) {
                final TaggedValue element = fields[index];
                // A null entry is rejected with its position instead of failing later with
                // NullPointerException.
                if(element == null) {
                    throw new EncodingException("'null' elemement at index: " + index);
                }
                try {
                    final int tag = element.getTag();
                    final Block data = element.getValue();
                    // Slot n uses tag 32 + n, e.g. slot 3 is tag 35, matching encodeFields. Other
                    // tags match no case and are skipped, and a repeated tag calls its setter
                    // again.
                    switch(tag) {
                        case 32: {
                            final Integer value = intCodec.fromBuffer(data);
                            result.setSlot0(value.intValue());
                        } break;
                        case 33: {
                            final Integer value = intCodec.fromBuffer(data);
                            result.setSlot1(value.intValue());
                        } break;
                        case 34: {
                            final Integer value = intCodec.fromBuffer(data);
                            result.setSlot2(value.intValue());
                        } break;
                        case 35: {
                            final Integer value = intCodec.fromBuffer(data);
                            result.setSlot3(value.intValue());
                        } break;
                        case 36: {
                            final Integer value = intCodec.fromBuffer(data);
                            result.setSlot4(value.intValue());
                        } break;
                        case 37: {
                            final Integer value = intCodec.fromBuffer(data);
                            result.setSlot5(value.intValue());
                        } break;
                    }
                    index++;
                }
                catch(CodecException|RuntimeException cause) {
                    throw new EncodingException(
                            "failed to decode element, tag: " + HexCodec.toHexString(element.getTag()) + ", index: " + index,
                            cause
                    );
                }
            }
            // Return result
            return result.build();
        }
        catch(Throwable thrown) {
            // IllegalArgumentException and EncodingException pass through unchanged, even though
            // encode(Object) declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * {@inheritDoc}.
     *
     * @param value {@inheritDoc}
     */
    @Override
    public final Object encode(Object value) throws CodecException
    {
        IntSlots fields = (IntSlots)value;
        return encodeFields(fields);
    }

    /**
     * Encodes given slot content into a list of tagged values.
     *
     * @param fields integer slots content.
     *
     * @return tagged values array, one item per present slot. Form:
     *
     * <pre>
     *  TaggedValue[]   ::= &lt;list&gt;
     *  list.size       ::= [0..6]
     *  list            ::= [Slot0] [Slot1] [Slot2] [Slot3] [Slot4] [Slot5]
     * </pre>
     *
     * Where:
     *
     * <pre>
     *  Slot0           ::= [symbol: optional, type: uint16, tag: 0x20]
     *  Slot1           ::= [symbol: optional, type: uint16, tag: 0x21]
     *  Slot2           ::= [symbol: optional, type: uint16, tag: 0x22]
     *  Slot3           ::= [symbol: optional, type: uint16, tag: 0x23]
     *  Slot4           ::= [symbol: optional, type: uint16, tag: 0x24]
     *  Slot5           ::= [symbol: optional, type: uint16, tag: 0x25]
     * </pre>
     *
     * @throws IllegalArgumentException if {@code fields}
     *  argument is {@code null}.
     */
    private TaggedValue[] encodeFields(final IntSlots fields) throws CodecException
    {
        // Checked outside the try, so null gives IllegalArgumentException instead of a wrapped
        // CodecException.
        if(fields == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        final List<TaggedValue> result = new ArrayList<>();
        // Slots are written in ascending order and only when present. For example, slots 0 and 3
        // set yield two values tagged 32 and 35.
        try {
            if(fields.hasSlot0()) {
                final int value = fields.getSlot0();
                final Block data = Block.fromBytes(intCodec.encode(value));
                result.add(new TaggedValue(32, data));
            }
            if(fields.hasSlot1()) {
                final int value = fields.getSlot1();
                final Block data = Block.fromBytes(intCodec.encode(value));
                result.add(new TaggedValue(33, data));
            }
            if(fields.hasSlot2()) {
                final int value = fields.getSlot2();
                final Block data = Block.fromBytes(intCodec.encode(value));
                result.add(new TaggedValue(34, data));
            }
            if(fields.hasSlot3()) {
                final int value = fields.getSlot3();
                final Block data = Block.fromBytes(intCodec.encode(value));
                result.add(new TaggedValue(35, data));
            }
            if(fields.hasSlot4()) {
                final int value = fields.getSlot4();
                final Block data = Block.fromBytes(intCodec.encode(value));
                result.add(new TaggedValue(36, data));
            }
            if(fields.hasSlot5()) {
                final int value = fields.getSlot5();
                final Block data = Block.fromBytes(intCodec.encode(value));
                result.add(new TaggedValue(37, data));
            }
        }
        catch(RuntimeException cause) {
            // Runtime failures from the uint16 codec surface as CodecException.
            throw new CodecException("internal encoding error", cause);
        }
        // With no slots set the result is an empty array, never null.
        if(result.isEmpty()) {
            return new TaggedValue[0];
        }
        return result.toArray(new TaggedValue[result.size()]);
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

    protected final ByteCodec<Integer> intCodec;
}
