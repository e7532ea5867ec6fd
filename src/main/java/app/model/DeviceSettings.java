/*
 * Immutable device settings, made only through the nested Builder: a priority, feature flags, a
 * mode and three booleans. The Builder writes into one private working instance, and build copies
 * every field into a fresh instance. Objects already built therefore keep their state when the
 * builder is changed or reused afterwards.
 */
package app.model;

import core.reflect.ReflectiveValue;

public final class DeviceSettings extends ReflectiveValue {

    private Bit2Level priority;
    private FeatureFlags flags;
    private Uint8Value mode;

    private boolean first;
    private boolean second;
    private boolean third;

    /**
     * Defaults are LOW priority, FeatureFlags.DEFAULT, mode Uint8Value.MAX (which is 255) and all
     * three booleans false. Any field the builder leaves unset keeps these values.
     */
    private DeviceSettings() {
        this.priority = Bit2Level.LOW;
        this.flags = FeatureFlags.DEFAULT;
        this.mode = Uint8Value.MAX;
        this.first = false;
        this.second = false;
        this.third = false;
    }

    public final Uint8Value getMode() {
        return mode;
    }

    public final Bit2Level getPriority() {
        return priority;
    }

    public final FeatureFlags getFlags() {
        return flags;
    }

    public final boolean isFirst() {
        return first;
    }

    public final boolean isThird() {
        return third;
    }

    public final boolean isSecond() {
        return second;
    }

    public static final class Builder {

        private final DeviceSettings settings;

        public Builder() {
            this.settings = new DeviceSettings();
        }

        /**
         * There is no null check here or in setPriority, so a null mode or priority reaches the
         * built object; only setFlags refuses null.
         */
        public final Builder setMode(Uint8Value mode) {
            settings.mode = mode;
            return this;
        }

        public final Builder setFlags(FeatureFlags flags) {
            if (flags == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            settings.flags = flags;
            return this;
        }

        public final Builder setPriority(Bit2Level priority) {
            settings.priority = priority;
            return this;
        }

        public final Builder setFirst(boolean first) {
            settings.first = first;
            return this;
        }

        public final DeviceSettings build() {
            // The copy separates the builder's working instance from the result; returning
            // settings itself would let later setter calls change an object already handed out.
            DeviceSettings result = new DeviceSettings();
            if (settings == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            result.third = settings.third;
            result.second = settings.second;
            result.priority = settings.priority;
            result.flags = settings.flags;
            result.mode = settings.mode;
            result.first = settings.first;
            return result;
        }

        public final Builder setThird(boolean third) {
            settings.third = third;
            return this;
        }

        public final Builder setSecond(boolean second) {
            settings.second = second;
            return this;
        }
    }
}
