/*
 * Turns a KeyedValue into a DataElement by keeping its key and encoding its value into a Block
 * whose format depends on the value's type code. Integer codes become a one-, two- or four-byte
 * unsigned integer, boolean codes a single boolean, and text codes their raw data. Codes 14 to 16
 * are handed to three SizedByteCodecs held in fields, and failures surface as CodecException or
 * EncodingException.
 */
package app.codec2;

import app.codec.SizedByteCodec;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.region.RegionInfo;
import app.region.codec.ResponseFactory;
import app.schedule.ScheduleConfig;
import app.schedule.WeekdaySchedule;
import app.schedule.codec.ScheduleConfigCodec;
import app.schedule.codec.WeekdayScheduleCodec;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.wire.types.WireConstants;
import codec.base.EncoderSource;
import wire.attributes.DataElement;
import wire.attributes.KeyedValue;
import wire.attributes.Value;

public final class EntryEncoder
        extends EncoderSource implements EntryCodec {

    /**
     * Byte order for the two- and four-byte integers written below.
     */
    public static final ByteOrder TYPE_INFO =
            WireConstants.byteOrder;

    /**
     * keyCodec, valueCodec and setCodec encode the values of codes 14, 15 and 16 respectively; the
     * public constructor fixes all three.
     */
    protected final SizedByteCodec<ScheduleConfig> keyCodec;
    protected final SizedByteCodec<WeekdaySchedule> valueCodec;
    protected final SizedByteCodec<RegionInfo> setCodec;

    public EntryEncoder() {
        this (new ScheduleConfigCodec(),
                new WeekdayScheduleCodec(),
                new ResponseFactory()
        );
    }

    private EntryEncoder(SizedByteCodec<ScheduleConfig> keyCodec,
                         SizedByteCodec<WeekdaySchedule> valueCodec, SizedByteCodec<RegionInfo> setCodec) {

        this.keyCodec = keyCodec;
        this.valueCodec = valueCodec;
        this.setCodec = setCodec;
    }

    private DataElement encodeEntry(
            final KeyedValue entry) throws CodecException {

        // The check sits before the try, so a null entry surfaces as IllegalArgumentException
        // instead of being wrapped as an internal encoding error.
        if (entry == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        try {
            final DataWriter writer;
            final Value value;
            final Block block;

            block = switch (
                    (value = entry.getValue()).getType().getCode()) {

                // Codes 1, 7 and 10 share one width, a single byte from asInteger; codes 2, 8 and
                // 11 take two bytes, and codes 3, 9 and 12 take four.
                case 1, 7, 10 -> {

                    writer = createEncoder();
                    writer.writeUint8(value.asInteger());
                    yield writer.toByteString();
                }

                case 2, 8, 11 -> {

                    writer = createEncoder();
                    writer.writeUint16(value.asInteger(), TYPE_INFO);
                    yield writer.toByteString();
                }

                case 3, 9, 12 -> {

                    writer = createEncoder();
                    // A long can hold the full unsigned 32-bit range, which an int cannot.
                    writer.writeUint32(value.asLong(), TYPE_INFO);
                    yield writer.toByteString();
                }

                case 0, 13 -> {

                    writer = createEncoder();
                    writer.writeBoolean(value.asBoolean());
                    yield writer.toByteString();
                }

                case 5, 6 -> {

                    // The text bytes are used as they are, with no length prefix added.
                    yield value.asText().getData();
                }

                case 14 -> {

                    yield Block.of(
                            keyCodec.encode(value.asArrayA())
                    );
                }

                case 15 -> {

                    yield Block.of(
                            valueCodec.encode(value.asArrayB())
                    );
                }

                case 16 -> {

                    yield Block.of(
                            setCodec.encode(value.asItems())
                    );
                }

                default -> {

                    // Code 4 and any code outside the listed cases yield null, which triggers the
                    // EncodingException below.
                    yield null;
                }
            };

            if (block == null) {
                throw new EncodingException(
                        "unsupported entry value type: " +
                                entry.getValue().getType());
            }

            return new DataElement(entry.getKey(), block);

        } catch (RuntimeException error) {

            // RuntimeExceptions from the value accessors or the nested codecs are rethrown as
            // CodecException.
            throw new CodecException("internal encoding error", error);
        }
    }

    @Override
    public final DataElement encode(KeyedValue src)
            throws CodecException {

        // A null src reaches the IllegalArgumentException.
        return encodeEntry(src);
    }




}
