/*
 * Immutable group of four booleans, built through the nested Builder. The builder edits a private
 * working instance and copies it into a fresh object on each build.
 */
package app.model;

import core.reflect.ReflectiveValue;

public final class FeatureFlags extends ReflectiveValue {

    /**
     * Built with no setter calls, so all four flags are false; DeviceSettings uses it as its
     * default.
     */
    public static final FeatureFlags DEFAULT = new FeatureFlags.Builder()
            .build();

    private boolean first;
    private boolean second;
    private boolean third;
    private boolean fourth;

    private FeatureFlags() {
        this.first = false;
        this.second = false;
        this.third = false;
        this.fourth = false;
    }

    public final boolean isFirst() {
        return first;
    }

    public final boolean isSecond() {
        return second;
    }

    public final boolean isThird() {
        return third;
    }

    public final boolean isFourth() {
        return fourth;
    }

    public static final class Builder {

        private final FeatureFlags flags;

        public Builder() {
            this.flags = new FeatureFlags();
        }

        public final Builder setFirst(boolean first) {
            flags.first = first;
            return this;
        }

        /**
         * Copying rather than returning flags keeps earlier results unchanged when the same
         * builder is used again. For example, build, then setFirst(true), then build gives one
         * object with first false and one with first true.
         */
        public final FeatureFlags build() {
            FeatureFlags result = new FeatureFlags();
            if (flags == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            result.first = flags.first;
            result.second = flags.second;
            result.third = flags.third;
            result.fourth = flags.fourth;
            return result;
        }

        public final Builder setSecond(boolean second) {
            flags.second = second;
            return this;
        }

        public final Builder setThird(boolean third) {
            flags.third = third;
            return this;
        }

        public final Builder setFourth(boolean fourth) {
            flags.fourth = fourth;
            return this;
        }
    }
}
