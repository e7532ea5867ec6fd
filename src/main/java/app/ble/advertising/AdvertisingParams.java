/*
 * Advertising settings that only the nested builder can create, since the constructor is private.
 * The builder starts from defaults, and each setter range-checks its argument as an unsigned 8-bit
 * or 16-bit value and returns the builder for chaining. build copies the current fields into a new
 * instance, so the builder can be reused, and later setter calls do not change instances already
 * built.
 */
package app.ble.advertising;

import app.ble.common.ShortUuid;
import core.reflect.ReflectiveValue;

public final class AdvertisingParams extends ReflectiveValue {
    static {
        // Runs once at class load and discards the result. Its only effects are loading ShortUuid
        // and running its range check, which this value passes.
        ShortUuid.fromUuid16(6154);
    }

    private AdvertisingParams(
            final int minInterval,
            final int maxInterval,
            final int type,
            final int duration,
            final int offset) {

        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        this.type = type;
        this.duration = duration;
        this.offset = offset;
    }

    private final int minInterval;

    private final int maxInterval;

    private final int type;

    private final int duration;

    private final int offset;

    public final int getType() {
        return type;
    }

    public final int getOffset() {
        return offset;
    }

    public final int getMinInterval() {
        return minInterval;
    }

    public final int getDuration() {
        return duration;
    }

    public final int getMaxInterval() {
        return maxInterval;
    }

    public static final class AdvertisingParamsBuilder {
        public AdvertisingParamsBuilder setType(final int type) {
            // Type accepts 0 to 255. For example, 256 throws IllegalArgumentException and leaves
            // the previous type unchanged.
            if (!(type >= 0 && type <= 255)) {
                throw new IllegalArgumentException("argument out of range (UINT8)");
            }
            this.type = type;
            return this;
        }

        /**
         * Arguments must follow the constructor's parameter order (min, max, type, duration,
         * offset). All five are ints, so swapping two would compile and silently mix up values.
         */
        public AdvertisingParams build() {
            return new AdvertisingParams(this.minInterval, this.maxInterval,
                    this.type, this.duration, this.offset);
        }

        public AdvertisingParamsBuilder setOffset(final int offset) {
            if (!(offset >= 0 && offset <= 65535)) {
                throw new IllegalArgumentException("argument out of range (UINT16)");
            }
            this.offset = offset;
            return this;
        }

        public AdvertisingParamsBuilder setMinInterval(final int minInterval) {
            // Each interval is checked alone against 0 to 65535; the two intervals are not
            // compared with each other.
            if (!(minInterval >= 0 && minInterval <= 65535)) {
                throw new IllegalArgumentException("argument out of range (UINT16)");
            }
            this.minInterval = minInterval;
            return this;
        }

        public AdvertisingParamsBuilder setDuration(final int duration) {
            if (!(duration >= 0 && duration <= 65535)) {
                throw new IllegalArgumentException("argument out of range (UINT16)");
            }
            this.duration = duration;
            return this;
        }

        public AdvertisingParamsBuilder setMaxInterval(final int maxInterval) {
            if (!(maxInterval >= 0 && maxInterval <= 65535)) {
                throw new IllegalArgumentException("argument out of range (UINT16)");
            }
            this.maxInterval = maxInterval;
            return this;
        }

        /**
         * Defaults for any setter never called: both intervals 0xffff (65535, the UINT16 maximum),
         * type 1, offset and duration 0. For example, setType(3).build() on a fresh builder gives
         * min=max=65535, type 3, offset 0, duration 0.
         */
        private int minInterval = 0xffff;
        private int maxInterval = 0xffff;
        private int type = 1;
        private int offset = 0;
        private int duration = 0;
    }
}
