/*
 * Immutable option set with a mandatory mode and optional digits and retry count. Builder setters
 * reject null, so a field can be replaced but never cleared. Build requires mode and copies the
 * three fields into a fresh Options, so later setter calls have no effect on it.
 */
package app.message;

import core.reflect.ReflectiveValue;

/**
 * Options.
 */
public final class Options
    extends ReflectiveValue
{
    /**
     * Never null in a built Options; digits and retries may be null.
     */
    private FlagBits mode = null;

    private Digits digits = null;

    private RetryCount retries = null;

    private Options()
    {
        /* Empty. */
    }

    public final Digits getDigits()
    {
        return this.digits;
    }

    public final RetryCount getRetries()
    {
        return this.retries;
    }

    public final FlagBits getMode()
    {
        return this.mode;
    }

    /**
     * True only if setDigits was called, and the Digits may still be Digits.EMPTY.
     */
    public final boolean hasDigits()
    {
        return this.digits != null;
    }

    public final boolean hasRetries()
    {
        return this.retries != null;
    }

    public static final class Builder
    {
        private final Options options = new Options();

        /**
         * Null is rejected at this call rather than in build, so the error surfaces at the call
         * that passed it.
         */
        public final Builder setDigits(final Digits digits)
        {
            if (digits == null)
            {
                throw new IllegalArgumentException("'null' argument");
            }
            this.options.digits = digits;
            return this;
        }

        public final Builder setRetries(final RetryCount retries)
        {
            if (retries == null)
            {
                throw new IllegalArgumentException("'null' argument");
            }
            this.options.retries = retries;
            return this;
        }

        public final Builder setMode(final FlagBits mode)
        {
            if (mode == null)
            {
                throw new IllegalArgumentException("'null' argument");
            }
            this.options.mode = mode;
            return this;
        }

        public final Options build()
        {
            // Only mode is checked, and its message text names 'options'. Digits and retries may
            // stay null.
            if (this.options.mode == null)
            {
                throw new IllegalStateException("'options' not set");
            }

            // The resulting value.
            final Options value = new Options();

            // Safe assignment.
            if (this.options == null)
            {
                throw new IllegalArgumentException("'null' argument");
            }

            // Mode flags.
            value.mode = this.options.mode;

            // PIN Digits.
            value.digits = this.options.digits;

            // Retry Count.
            value.retries = this.options.retries;

            // The resulting value.
            return value;
        }
    }
}
