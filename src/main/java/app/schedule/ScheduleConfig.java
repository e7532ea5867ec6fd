/*
 * Groups one PeriodSchedule with a primary and a secondary ExceptionSchedule, the three parts that
 * ScheduleConfigCodec packs into its 19-byte record. The private constructor keeps the field
 * initializer defaults: period ENABLED and both exception slots at ExceptionSchedule.DEFAULT. A
 * builder whose setters are never called therefore builds exactly those defaults. Each build
 * copies the three references into a new object, so the schedule objects themselves are shared,
 * not duplicated.
 */
package app.schedule;

import core.reflect.ReflectiveValue;

public final class ScheduleConfig extends ReflectiveValue {

    /**
     * Field initializers run on every construction, including the blank instance inside build,
     * whose values build then overwrites. The first construction also triggers initialization of
     * PeriodSchedule and ExceptionSchedule if they are not yet initialized.
     */
    private PeriodSchedule period = PeriodSchedule.ENABLED;

    private ExceptionSchedule primary = ExceptionSchedule.DEFAULT;
    private ExceptionSchedule secondary = ExceptionSchedule.DEFAULT;

    private ScheduleConfig() {
    }

    public final ExceptionSchedule getPrimary() {
        return primary;
    }

    public final ExceptionSchedule getSecondary() {
        return secondary;
    }

    public final PeriodSchedule getPeriod() {
        return period;
    }

    /**
     * Each setter rejects null with IllegalArgumentException and returns the builder for chaining.
     */
    public static final class ScheduleConfigBuilder {
        private final ScheduleConfig config = new ScheduleConfig();

        public ScheduleConfigBuilder() {
        }

        public final ScheduleConfigBuilder setPrimary(ExceptionSchedule exception) {
            if (exception == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.config.primary = exception;
            return this;
        }

        public final ScheduleConfigBuilder setPeriod(PeriodSchedule schedule) {
            if (schedule == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.config.period = schedule;
            return this;
        }

        /**
         * The returned config shares its three schedule objects with the builder's working copy.
         * Those schedule classes offer no public setters.
         */
        public final ScheduleConfig build() {
            ScheduleConfig result = new ScheduleConfig();
            ScheduleConfig config = this.config;
            if (config != null) {
                result.period = this.config.period;
                result.primary = this.config.primary;
                result.secondary = this.config.secondary;
                return result;
            }
            throw new IllegalArgumentException("'null' argument");
        }

        public final ScheduleConfigBuilder setSecondary(ExceptionSchedule exception) {
            if (exception == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            this.config.secondary = exception;
            return this;
        }
    }

    // Built once during class initialization; the results are not kept.
    static {
        ScheduleConfigBuilder builder = new ScheduleConfigBuilder();
        builder.setPeriod(PeriodSchedule.DISABLED);
        builder.setPrimary(ExceptionSchedule.DEFAULT);
        builder.setSecondary(ExceptionSchedule.DEFAULT);
        builder.build();

        builder = new ScheduleConfigBuilder();
        builder.setPeriod(PeriodSchedule.ENABLED);
        builder.setPrimary(ExceptionSchedule.DEFAULT);
        builder.setSecondary(ExceptionSchedule.DEFAULT);
        builder.build();
    }
}
