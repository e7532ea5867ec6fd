/*
 * Describes a recurring weekly switch: an enabled flag, the Weekdays it applies to, and an
 * activation and a deactivation, each made of a mode and a TimeOfDay. Unlike the other schedule
 * types, a fresh instance holds nulls. WeekdayScheduleBuilder.build refuses to produce a result
 * until all five object fields are set, so every getter of a built schedule returns non-null.
 * WeekdayScheduleCodec converts it to and from eight bytes.
 */
package app.schedule;

import core.reflect.ReflectiveValue;

public final class WeekdaySchedule extends ReflectiveValue {
    private boolean enabled;
    private Weekdays weekdays;
    private ActivationMode activationMode;
    private TimeOfDay activationTime;
    private DeactivationMode deactivationMode;
    private TimeOfDay deactivationTime;

    /**
     * These nulls mark fields as unset; build tests for exactly these nulls.
     */
    private WeekdaySchedule() {
        this.enabled = false;
        this.weekdays = null;
        this.activationMode = null;
        this.activationTime = null;
        this.deactivationMode = null;
        this.deactivationTime = null;
    }

    public final ActivationMode getActivationMode() {
        return this.activationMode;
    }

    public final TimeOfDay getActivationTime() {
        return this.activationTime;
    }

    public final DeactivationMode getDeactivationMode() {
        return this.deactivationMode;
    }

    public final TimeOfDay getDeactivationTime() {
        return this.deactivationTime;
    }

    public final Weekdays getWeekdays() {
        return this.weekdays;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Only setDeactivationTime rejects null eagerly. The other object setters accept null, which
     * build then reports as an unset field with IllegalStateException.
     */
    public static final class WeekdayScheduleBuilder {
        private final WeekdaySchedule config = new WeekdaySchedule();

        public WeekdayScheduleBuilder() {
        }

        public final WeekdayScheduleBuilder setActivationMode(ActivationMode mode) {
            this.config.activationMode = mode;
            return this;
        }

        public final WeekdayScheduleBuilder setDeactivationMode(DeactivationMode mode) {
            this.config.deactivationMode = mode;
            return this;
        }

        public final WeekdayScheduleBuilder setActivationTime(TimeOfDay time) {
            this.config.activationTime = time;
            return this;
        }

        public final WeekdayScheduleBuilder setWeekdays(Weekdays days) {
            this.config.weekdays = days;
            return this;
        }

        /**
         * enabled has no unset state and stays false if this is never called.
         */
        public final WeekdayScheduleBuilder setEnabled(boolean value) {
            this.config.enabled = value;
            return this;
        }

        /**
         * Checks run in field order, so the message names the first missing field. For example, a
         * builder given only weekdays and the two modes fails with 'activationTime' not set.
         */
        public final WeekdaySchedule build() {
            if (this.config.weekdays == null) {
                throw new IllegalStateException("'weekdays' not set");
            }
            if (this.config.activationMode == null) {
                throw new IllegalStateException("'activationMode' not set");
            }
            if (this.config.activationTime == null) {
                throw new IllegalStateException("'activationTime' not set");
            }
            if (this.config.deactivationMode == null) {
                throw new IllegalStateException("'deactivationMode' not set");
            }
            if (this.config.deactivationTime == null) {
                throw new IllegalStateException("'deactivationTime' not set");
            }
            // All checks have passed, so copying into a new instance yields a schedule the builder
            // can no longer change.
            WeekdaySchedule result = new WeekdaySchedule();
            result.enabled = this.config.enabled;
            result.weekdays = this.config.weekdays;
            result.activationMode = this.config.activationMode;
            result.activationTime = this.config.activationTime;
            result.deactivationMode = this.config.deactivationMode;
            result.deactivationTime = this.config.deactivationTime;
            return result;
        }

        public final WeekdayScheduleBuilder setDeactivationTime(TimeOfDay time) {
            if (time == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.config.deactivationTime = time;
            return this;
        }
    }

    // Built once during class initialization; the result is not kept.
    static {
        // Calls every setter, using the DEFAULT modes and MIDNIGHT times, so this build passes all
        // five checks.
        WeekdayScheduleBuilder builder = new WeekdayScheduleBuilder();
        builder.setEnabled(false);
        builder.setWeekdays(Weekdays.NONE);
        builder.setActivationMode(ActivationMode.DEFAULT);
        builder.setActivationTime(TimeOfDay.MIDNIGHT);
        builder.setDeactivationMode(DeactivationMode.DEFAULT);
        builder.setDeactivationTime(TimeOfDay.MIDNIGHT);
        builder.build();
    }
}
