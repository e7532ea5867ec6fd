/*
 * Immutable set of five booleans and a Bit2Value level, created only through the nested Builder.
 * The builder changes a private working instance, and build copies all six fields into a new
 * object, so every call to build yields a separate snapshot.
 */
package app.model;

import core.reflect.ReflectiveValue;

public final class ExtendedFlags extends ReflectiveValue {

    private boolean first;
    private boolean second;
    private boolean third;
    private boolean fourth;
    private boolean fifth;
    private Bit2Value level;

    /**
     * All booleans start false and level starts at Bit2Value.OFF; a built object keeps these
     * values for any field the builder never sets.
     */
    private ExtendedFlags() {
        this.first = false;
        this.second = false;
        this.third = false;
        this.fourth = false;
        this.fifth = false;
        this.level = Bit2Value.OFF;
    }

    public final Bit2Value getLevel() {
        return level;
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

    public final boolean isFifth() {
        return fifth;
    }

    public final boolean isFourth() {
        return fourth;
    }

    public static final class Builder {

        private final ExtendedFlags flags;

        public Builder() {
            this.flags = new ExtendedFlags();
        }

        /**
         * Null is rejected here, so the level of a built object is never null.
         */
        public final Builder setLevel(Bit2Value level) {
            if (level == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            flags.level = level;
            return this;
        }

        public final Builder setSecond(boolean second) {
            flags.second = second;
            return this;
        }

        public final ExtendedFlags build() {
            ExtendedFlags result = new ExtendedFlags();
            if (flags == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            result.first = flags.first;
            result.second = flags.second;
            result.third = flags.third;
            result.fourth = flags.fourth;
            result.fifth = flags.fifth;
            result.level = flags.level;
            return result;
        }

        /**
         * Takes no argument and always sets first to true; the builder has no call that sets it
         * back to false.
         */
        public final Builder setFirst() {
            flags.first = true;
            return this;
        }

        public final Builder setThird(boolean third) {
            flags.third = third;
            return this;
        }

        public final Builder setFifth(boolean fifth) {
            flags.fifth = fifth;
            return this;
        }

        public final Builder setFourth(boolean fourth) {
            flags.fourth = fourth;
            return this;
        }
    }
}
