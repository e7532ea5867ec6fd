/*
 * Converts a WeekdaySchedule to and from a fixed eight-byte record. The record starts with a
 * 16-bit weekday word that carries the enabled flag in bit 15, followed by three bytes for the
 * activation and three for the deactivation. Each three-byte group holds the mode in the top three
 * bits of its first byte and the minutes in the next two bytes, high byte first.
 */
package app.schedule.codec;

import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.tzdata.Preconditions;
import app.schedule.ActivationMode;
import app.schedule.DeactivationMode;
import app.schedule.TimeOfDay;
import app.schedule.WeekdaySchedule;
import app.schedule.Weekdays;
import app.wire.types.WireConstants;

public final class WeekdayScheduleCodec extends FixedSizeCodec {

    public static final ByteOrder TIME_FORMAT = WireConstants.byteOrder;

    public WeekdayScheduleCodec() {
        super(8);
    }

    private static void writeTime(int mode, TimeOfDay time, DataWriter writer) {
        int minutes = time.getMinutes();
        // The mode fills bits 5..7 and the rest of the byte is zero. Mode 2 with 1439 minutes
        // writes 0x40, 0x05, 0x9F.
        writer.writeUint8((mode << 5) & 255);
        writer.writeUint8(minutes >> 8 & 255);
        writer.writeUint8(minutes & 255);
    }

    @Override
    protected final void encodeInto(Object value, DataWriter container) {
        WeekdaySchedule schedule = (WeekdaySchedule) value;

        int useless = schedule.getWeekdays().getBits();
        if (schedule.isEnabled()) {
            Preconditions.checkRange(15, 0, 31);
            useless |= 32768;
        }
        container.writeUint16(useless, TIME_FORMAT);
        ActivationMode activation = schedule.getActivationMode();
        writeTime(activation.getValue(), schedule.getActivationTime(), container);
        DeactivationMode deactivation = schedule.getDeactivationMode();
        writeTime(deactivation.getValue(), schedule.getDeactivationTime(), container);
    }

    @Override
    protected final Object decodeBuffer(DataBuffer buffer) {
        WeekdaySchedule.WeekdayScheduleBuilder builder = new WeekdaySchedule.WeekdayScheduleBuilder();
        int useless = buffer.readUint16(TIME_FORMAT);
        Preconditions.checkRange(15, 0, 31);

        builder.setEnabled((useless & 32768) != 0);
        builder.setWeekdays(new Weekdays(useless & 127));
        // Only the three mode bits of the first byte are kept, giving a value in 0..7.
        int activationMode = (buffer.readUint8() >> 5) & 7;
        builder.setActivationMode(new ActivationMode(activationMode));
        // Java evaluates operands left to right, so the high byte is read before the low one. Only
        // the high byte's low four bits are kept, so 0x05, 0x9F decode to 1439.
        int activationTime = (buffer.readUint8() & 15) << 8 | buffer.readUint8();
        builder.setActivationTime(new TimeOfDay(activationTime));
        int deactivationMode = (buffer.readUint8() >> 5) & 7;
        builder.setDeactivationMode(new DeactivationMode(deactivationMode));
        int hi = buffer.readUint8();
        int lo = buffer.readUint8();
        int deactivationTime =  (hi & 15) << 8 | lo;
        builder.setDeactivationTime(new TimeOfDay(deactivationTime));
        return builder.build();
    }
}
