/*
 * Maps each Level, by its getValue number, to a boolean slot in an array of four made by the
 * Builder. Levels numbered 4 or more are ignored by setFlag and read back as false by isSet. The
 * constructor clones the builder's array, so a FlagSet stays fixed even if the builder keeps being
 * used.
 */
package app.model;

import app.record.Level;
import core.reflect.FieldwiseBase;

public final class FlagSet extends FieldwiseBase {

    private final boolean[] flags;

    private FlagSet(boolean[] flags) {
        this.flags = flags.clone();
    }

    public final boolean isSet(Level level) {
        if (level == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        int key = level.getValue();
        if (key >= flags.length) {
            return false;
        }

        return flags[key];
    }

    public static final class Builder {

        private final boolean[] flags;

        public Builder() {
            this.flags = new boolean[4];
        }

        public final Builder setFlag(Level level, boolean state) {
            if (level == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            int key = level.getValue();
            if (key < flags.length) {
                flags[key] = state;
            }

            return this;
        }

        public final FlagSet build() {
            return new FlagSet(flags);
        }
    }
}
