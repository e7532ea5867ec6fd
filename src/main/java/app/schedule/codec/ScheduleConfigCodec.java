/*
 * Converts a ScheduleConfig to and from a fixed 19-byte record. The record holds one flag byte and
 * two four-byte bounds for the period, then five bytes for the primary and five for the secondary
 * exception schedule, in that order. encodeInto and decodeBuffer visit the fields in the same
 * sequence, and both exception parts go through the writeException and readException pair, so a
 * layout change must be made on both sides. Multi-byte values use the byte order from
 * WireConstants.
 */
package app.schedule.codec;

import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.tzdata.Preconditions;
import wire.primitives.UInt32;
import app.schedule.ExceptionSchedule;
import app.schedule.PeriodSchedule;
import app.schedule.ScheduleConfig;
import app.schedule.TimeOfDay;
import app.schedule.Weekdays;
import app.wire.types.WireConstants;

public final class ScheduleConfigCodec extends FixedSizeCodec {
    public static final ByteOrder TIME_FORMAT = WireConstants.byteOrder;

    public ScheduleConfigCodec() {
        // 19 = 1 flag byte + 4 + 4 for the period bounds + 5 + 5 for the two exception schedules.
        super(19);
    }

    private static void writeException(ExceptionSchedule exception, DataWriter writer) {
        int weekdays = exception.getWeekdays().getBits();
        if (exception.isEnabled()) {
            Preconditions.checkRange(15, 0, 31);
            // Bit 15 of the 16-bit weekday word carries the enabled flag, above the seven day
            // bits.
            weekdays |= 32768;
        }
        writer.writeUint16(weekdays, TIME_FORMAT);
        int start = exception.getStartTime().getMinutes();
        int end = exception.getEndTime().getMinutes();
        // Packs two 12-bit times into three bytes: the start's high byte, then the start's low
        // nibble with the end's high nibble, then the end's low byte. For start 480 and end 1020
        // this writes 0x1E, 0x03, 0xFC.
        writer.writeUint8((start >> 4 & 255));
        writer.writeUint8(((start & 15) << 4 | end >> 8) & 255);
        writer.writeUint8(end & 255);
    }

    private static ExceptionSchedule readException(DataBuffer buffer) {
        ExceptionSchedule.ExceptionScheduleBuilder builder = new ExceptionSchedule.ExceptionScheduleBuilder();
        int weekdays = buffer.readUint16(TIME_FORMAT);
        Preconditions.checkRange(15, 0, 31);
        builder.setEnabled((weekdays & 32768) != 0);
        // Masking with 127 keeps only the seven day bits, so the flag in bit 15 never reaches the
        // Weekdays range check.
        builder.setWeekdays(new Weekdays(weekdays & 127));
        int first = buffer.readUint8();
        int second = buffer.readUint8();
        int third = buffer.readUint8();
        // Reverses the packing in writeException: the bytes 0x1E, 0x03, 0xFC give start 480 and
        // end 1020.
        builder.setStartTime(new TimeOfDay(first << 4 | second >> 4 & 15));
        builder.setEndTime(new TimeOfDay((second & 15) << 8 | third));
        return builder.build();
    }

    @Override
    protected final void encodeInto(Object value, DataWriter container) {
        ScheduleConfig config = (ScheduleConfig) value;
        PeriodSchedule period = config.getPeriod();
        int useless = 0;
        if (period.isEnabled()) {
            Preconditions.checkRange(0, 0, 31);
            useless = 1;
        }
        container.writeUint8(useless);
        container.writeUint32(period.getStartTime().getValue(), TIME_FORMAT);
        container.writeUint32(period.getEndTime().getValue(), TIME_FORMAT);
        writeException(config.getPrimary(), container);
        writeException(config.getSecondary(), container);

    }

    @Override
    protected final Object decodeBuffer(DataBuffer buffer) {
        PeriodSchedule.PeriodScheduleBuilder builder = new PeriodSchedule.PeriodScheduleBuilder();
        int useless = buffer.readUint8();
        Preconditions.checkRange(0, 0, 31);
        // Only bit 0 of the flag byte is read as the enabled flag.
        builder.setEnabled((useless & 1) != 0);
        builder.setStartTime(new UInt32(buffer.readUint32(TIME_FORMAT)));
        builder.setEndTime(new UInt32(buffer.readUint32(TIME_FORMAT)));
        ScheduleConfig.ScheduleConfigBuilder configBuilder = new ScheduleConfig.ScheduleConfigBuilder();
        configBuilder.setPeriod(builder.build());
        configBuilder.setPrimary(readException(buffer));
        configBuilder.setSecondary(readException(buffer));
        return configBuilder.build();
    }
}
