/*
 * Holds a period as an enabled flag plus 32-bit unsigned start and end values. It uses the same
 * builder pattern as ExceptionSchedule: setters fill a private working copy and build copies it
 * into a new instance. ENABLED covers the full range from START_OF_DAY to END_OF_DAY, while
 * DISABLED is off with both bounds at zero. ScheduleConfigCodec writes the two bounds as four-byte
 * values after a one-byte flag.
 */
package app.schedule;

import core.reflect.ReflectiveValue;
import wire.primitives.UInt32;

public final class PeriodSchedule extends ReflectiveValue {

    /**
     * Declared before the static blocks below, so these are already set when those blocks and the
     * private constructor read them during class initialization.
     */
    public static final UInt32 START_OF_DAY = UInt32.ZERO;
    public static final UInt32 END_OF_DAY = UInt32.MAX_VALUE;

    private boolean enabled;
    private UInt32 startTime;
    private UInt32 endTime;

    /**
     * A fresh instance is disabled but spans the full range, so a builder that only calls
     * setEnabled still gets non-null bounds.
     */
    private PeriodSchedule() {
        this.enabled = false;
        this.startTime = START_OF_DAY;
        this.endTime = END_OF_DAY;
    }

    public final UInt32 getEndTime() {
        return this.endTime;
    }

    public final UInt32 getStartTime() {
        return this.startTime;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public static final class PeriodScheduleBuilder {
        private final PeriodSchedule config;

        public PeriodScheduleBuilder() {
            this.config = new PeriodSchedule();
        }

        public final PeriodScheduleBuilder setEndTime(UInt32 time) {
            if (time == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.config.endTime = time;
            return this;
        }

        public final PeriodScheduleBuilder setEnabled(boolean value) {
            this.config.enabled = value;
            return this;
        }

        /**
         * Copies the three fields into a new instance; the working copy stays with the builder for
         * further edits.
         */
        public final PeriodSchedule build() {
            PeriodSchedule result = new PeriodSchedule();
            PeriodSchedule config = this.config;
            if (config != null) {
                result.enabled = this.config.enabled;
                result.startTime = this.config.startTime;
                result.endTime = this.config.endTime;
                return result;
            }
            throw new IllegalArgumentException("'null' argument");
        }

        public final PeriodScheduleBuilder setStartTime(UInt32 time) {
            if (time == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.config.startTime = time;
            return this;
        }
    }

    // Built once during class initialization; the result is not kept.
    static {
        PeriodScheduleBuilder builder = new PeriodScheduleBuilder();
        builder.setEnabled(false);
        builder.setStartTime(START_OF_DAY);
        builder.setEndTime(END_OF_DAY);
        builder.build();
    }

    static {
        PeriodScheduleBuilder builder = new PeriodScheduleBuilder();
        builder.setEnabled(true);
        builder.setStartTime(START_OF_DAY);
        builder.setEndTime(END_OF_DAY);
        ENABLED = builder.build();
    }
    public static final PeriodSchedule ENABLED;

    static {
        PeriodScheduleBuilder builder = new PeriodScheduleBuilder();
        builder.setEnabled(false);
        // Both bounds are zero, giving an empty span, unlike the full span of ENABLED.
        builder.setStartTime(UInt32.ZERO);
        builder.setEndTime(UInt32.ZERO);
        DISABLED = builder.build();
    }
    public static final PeriodSchedule DISABLED;
}
