/*
 * Holds one exception window: an enabled flag, a Weekdays bit set and start and end TimeOfDay
 * values. Instances are only made through ExceptionScheduleBuilder. The builder edits a private
 * working copy and copies its four fields into a fresh object on each build, so later setter calls
 * never change a schedule that was already built. DEFAULT is disabled, with no days and both times
 * at MIDNIGHT, and ScheduleConfig starts both of its exception slots from it.
 */
package app.schedule;

import core.reflect.ReflectiveValue;

public final class ExceptionSchedule extends ReflectiveValue {

    private boolean enabled;
    private Weekdays weekdays;
    private TimeOfDay startTime;
    private TimeOfDay endTime;

    /**
     * Same values as DEFAULT, so any field the builder never sets is still non-null when built.
     */
    private ExceptionSchedule() {
        this.enabled = false;
        this.weekdays = Weekdays.NONE;
        this.startTime = TimeOfDay.MIDNIGHT;
        this.endTime = TimeOfDay.MIDNIGHT;
    }

    public final TimeOfDay getEndTime() {
        return this.endTime;
    }

    public final TimeOfDay getStartTime() {
        return this.startTime;
    }

    public final Weekdays getWeekdays() {
        return this.weekdays;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Setters return the builder for chaining. The time and weekday setters reject null with
     * IllegalArgumentException, while setEnabled accepts either value.
     */
    public static final class ExceptionScheduleBuilder {
        private final ExceptionSchedule config;

        public ExceptionScheduleBuilder() {
            this.config = new ExceptionSchedule();
        }



        public final ExceptionScheduleBuilder setEnabled(boolean value) {
            this.config.enabled = value;
            return this;
        }

        public final ExceptionScheduleBuilder setEndTime(TimeOfDay time) {
            if (time == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.config.endTime = time;
            return this;
        }

        public final ExceptionScheduleBuilder setWeekdays(Weekdays days) {
            if (days == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.config.weekdays = days;
            return this;
        }

        /**
         * Copies the fields rather than returning the working copy, so one builder can produce
         * several independent schedules.
         */
        public final ExceptionSchedule build() {
            ExceptionSchedule result = new ExceptionSchedule();
            ExceptionSchedule config = this.config;
            if (config != null) {
                result.enabled = this.config.enabled;
                result.weekdays = this.config.weekdays;
                result.startTime = this.config.startTime;
                result.endTime = this.config.endTime;
                return result;
            }
            throw new IllegalArgumentException("'null' argument");
        }

        public final ExceptionScheduleBuilder setStartTime(TimeOfDay time) {
            if (time == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.config.startTime = time;
            return this;
        }
    }

    static {
        // DEFAULT is assigned here, above its declaration, which Java permits for a simple-name
        // assignment. Static blocks run in textual order, so DEFAULT is set before the block below
        // runs.
        ExceptionScheduleBuilder builder = new ExceptionScheduleBuilder();
        builder.setEnabled(false);
        builder.setWeekdays(Weekdays.NONE);
        builder.setStartTime(TimeOfDay.MIDNIGHT);
        builder.setEndTime(TimeOfDay.MIDNIGHT);
        DEFAULT = builder.build();
    }
    public static final ExceptionSchedule DEFAULT;

    // Built once during class initialization; the result is not kept.
    static {
        ExceptionScheduleBuilder builder = new ExceptionScheduleBuilder();
        builder.setEnabled(true);
        builder.setWeekdays(Weekdays.ALL);
        builder.setStartTime(TimeOfDay.MIDNIGHT);
        builder.setEndTime(TimeOfDay.END_OF_DAY);
        builder.build();
    }
}
