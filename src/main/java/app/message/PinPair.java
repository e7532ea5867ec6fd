/*
 * Immutable triple of an Identifier with an old and a new PIN as Digits, all three mandatory.
 * Builder collects them in any order without checks, and build verifies that each is non-null
 * before copying them into a fresh PinPair.
 */
package app.message;

import core.reflect.ReflectiveValue;

/**
 * Old and new PIN for an identifier.
 */
public final class PinPair
    extends ReflectiveValue
{
    private Identifier identifier = null;

    private Digits pinOld = null;

    private Digits pinNew = null;

    /**
     * Private, so instances only come from Builder.
     */
    private PinPair()
    {
        /* Empty. */
    }

    public final Digits getPinNew()
    {
        return this.pinNew;
    }

    public final Digits getPinOld()
    {
        return this.pinOld;
    }

    public final Identifier getIdentifier()
    {
        return this.identifier;
    }

    public static final class Builder
    {
        /**
         * Staging instance that is never handed out. Build copies from it, so the builder can be
         * reused.
         */
        private final PinPair pair = new PinPair();

        /**
         * Accepts null; the check waits until build.
         */
        public final Builder setPinNew(final Digits digits)
        {
            this.pair.pinNew = digits;

            return this;
        }

        public final Builder setIdentifier(final Identifier id)
        {
            this.pair.identifier = id;

            return this;
        }

        public final Builder setPinOld(final Digits digits)
        {
            this.pair.pinOld = digits;

            return this;
        }

        /**
         * Checks run on the identifier, then pinNew, then pinOld, so only the first missing part
         * is reported. Digits.EMPTY counts as set, so an empty old or new PIN passes.
         */
        public final PinPair build()
        {
            // 'id' is mandatory.
            if (this.pair.identifier == null)
            {
                throw new IllegalStateException("'id' not set");
            }

            if (this.pair.pinNew == null)
            {
                throw new IllegalStateException("'pinNew' not set");
            }

            if (this.pair.pinOld == null)
            {
                throw new IllegalStateException("'pinOld' not set");
            }

            // The resulting value.
            final PinPair value = new PinPair();

            // Identifier.
            value.identifier = this.pair.identifier;

            // PIN Old.
            value.pinOld = this.pair.pinOld;

            // PIN New.
            value.pinNew = this.pair.pinNew;

            // The resulting value.
            return value;
        }
    }
}
