/*
 * Immutable protocol message of sixteen fields, of which only the identifier is mandatory. Builder
 * writes each setter value into a private staging Message. Build checks the identifier and then
 * copies every field reference into a fresh Message, so setter calls made after build never reach
 * a message already returned. Every optional field uses null for absent: its has method tests for
 * null, and its getter then returns null. Setters do no checking of their own.
 */
package app.message;

import app.model.MacAddress;
import app.region.RegionInfo;
import app.schedule.ScheduleConfig;
import app.tlv.model.Template;
import app.wire.key.Key56;
import app.wire.nonce.Nonce12;
import core.reflect.ReflectiveValue;
import wire.primitives.UInt32;

/**
 * Protocol Message.
 */
public final class Message
    extends ReflectiveValue
{
    /**
     * Build rejects null here. Unlike the other fields, it has no has method.
     */
    private Identifier identifier = null;

    /**
     * Every field from here on is optional, and null means the field is absent.
     */
    private UInt32 status = null;

    private FlagBits settings = null;

    private Uint16Value flags = null;

    private Nonce nonce = null;

    private Digits digits = null;

    private RetryCount retries = null;

    private ScheduleConfig policy = null;

    private RegionInfo attribute = null;

    private Key56 header = null;

    private Template key = null;

    private Nonce12 signature = null;

    private Utf8Text ticket = null;

    private BytesValue proof = null;

    private Uint16Item reason = null;

    private MacAddress stamp = null;

    /**
     * Private, so Builder is the only way to obtain an instance.
     */
    private Message()
    {
		/* Empty. */
    }
    
    /**
     * Each has method is the null test for the matching getter; e.g. hasKey is false exactly when
     * getKey returns null.
     */
    public final boolean hasKey()
    {
        return this.key != null;
    }

    public final boolean hasSettings()
    {
        return this.settings != null;
    }

    public final boolean hasFlags()
    {
        return this.flags != null;
    }

    public final boolean hasTicket()
    {
        return this.ticket != null;
    }

    public final boolean hasProof()
    {
        return this.proof != null;
    }

    public final boolean hasHeader()
    {
        return this.header != null;
    }

    public final boolean hasReason()
    {
        return this.reason != null;
    }

    public final boolean hasStamp()
    {
        return this.stamp != null;
    }

    public final boolean hasSignature()
    {
        return this.signature != null;
    }

    public final boolean hasPolicy()
    {
        return this.policy != null;
    }
    
    public final boolean hasAttribute()
    {
        return this.attribute != null;
    }

    public final boolean hasStatus()
    {
        return this.status != null;
    }

    public final boolean hasNonce()
    {
        return this.nonce != null;
    }

    public final boolean hasDigits()
    {
        return this.digits != null;
    }

    public final boolean hasRetries()
    {
        return this.retries != null;
    }

    /**
     * Returns the reference given to setStatus, or null if it was never set or was set to null.
     */
    public final UInt32 getStatus()
    {
        return this.status;
    }

    /**
     * hasNonce can be true while the nonce is Nonce.EMPTY, which holds zero bytes and empty text.
     */
    public final Nonce getNonce()
    {
        return this.nonce;
    }

    /**
     * hasDigits can be true while the value is Digits.EMPTY, so a non-null result does not imply
     * any digits.
     */
    public final Digits getDigits()
    {
        return this.digits;
    }

    public final RetryCount getRetries()
    {
        return this.retries;
    }

    public final Template getKey()
    {
        return this.key;
    }

    /**
     * Non-null for any Message returned by build.
     */
    public final Identifier getIdentifier()
    {
        return this.identifier;
    }

    public final FlagBits getSettings()
    {
        return this.settings;
    }

    public final Uint16Value getFlags()
    {
        return this.flags;
    }

    public final Utf8Text getTicket()
    {
        return this.ticket;
    }

    public final BytesValue getProof()
    {
        return this.proof;
    }

    public final Key56 getHeader()
    {
        return this.header;
    }

    public final Uint16Item getReason()
    {
        return this.reason;
    }

    public final MacAddress getStamp()
    {
        return this.stamp;
    }

    public final Nonce12 getSignature()
    {
        return this.signature;
    }

    public final ScheduleConfig getPolicy()
    {
        return this.policy;
    }
    
    public final RegionInfo getAttribute()
    {
        return this.attribute;
    }

    /**
     * Mutable staging builder. It may be reused, and each build returns an independent snapshot of
     * the fields as they are at that call.
     */
    public static final class Builder
    {
        /**
         * Staging copy that collects setter values and is never handed out; build copies from it.
         */
        private final Message message = new Message();

        /**
         * Setters accept null, which clears a previously set field. When a setter is called more
         * than once, the last value wins.
         */
        public final Builder setStatus(final UInt32 status)
        {
            this.message.status = status;

            return this;
        }

        public final Builder setStamp(final MacAddress stamp)
        {
            this.message.stamp = stamp;

            return this;
        }

        public final Builder setKey(final Template key)
        {
            this.message.key = key;

            return this;
        }

        public final Builder setHeader(final Key56 header)
        {
            this.message.header = header;

            return this;
        }

        public final Builder setSignature(final Nonce12 sign)
        {
            this.message.signature = sign;

            return this;
        }

        public final Builder setPolicy(final ScheduleConfig policy)
        {
            this.message.policy = policy;

            return this;
        }

        public final Builder setNonce(final Nonce nonce)
        {
            this.message.nonce = nonce;

            return this;
        }

        public final Builder setDigits(final Digits digits)
        {
            this.message.digits = digits;

            return this;
        }

        public final Builder setRetries(final RetryCount retries)
        {
            this.message.retries = retries;

            return this;
        }

        /**
         * Passing null here makes the next build fail with IllegalStateException.
         */
        public final Builder setIdentifier(final Identifier id)
        {
            this.message.identifier = id;

            return this;
        }

        public final Builder setSettings(final FlagBits settings)
        {
            this.message.settings = settings;

            return this;
        }

        public final Builder setFlags(final Uint16Value bits)
        {
            this.message.flags = bits;

            return this;
        }

        public final Builder setTicket(final Utf8Text ticket)
        {
            this.message.ticket = ticket;

            return this;
        }

        public final Builder setProof(final BytesValue proof)
        {
            this.message.proof = proof;

            return this;
        }

        public final Builder setReason(final Uint16Item reason)
        {
            this.message.reason = reason;

            return this;
        }

        public final Builder setAttribute(final RegionInfo attribute)
        {
            this.message.attribute = attribute;

            return this;
        }

        /**
         * Checks only the identifier. Every other field may be set or left null in any
         * combination, and each reference is copied field by field into a new Message.
         */
        public final Message build()
        {
            // 'id' is mandatory.
            if (this.message.identifier == null)
            {
                throw new IllegalStateException("'id' not set");
            }

            // The resulting value.
            final Message value = new Message();

            // Safe assignment.
            if (this.message == null)
            {
                throw new IllegalArgumentException("'null' argument");
            }

            // Identifier.
            value.identifier = this.message.identifier;

            // Status code.
            value.status = this.message.status;

            // Settings.
            value.settings = this.message.settings;

            // Flags.
            value.flags = this.message.flags;

            // Nonce.
            value.nonce = this.message.nonce;

            // Digits.
            value.digits = this.message.digits;

            // Retry-Count.
            value.retries = this.message.retries;

            // Policy.
            value.policy = this.message.policy;

            // Region attribute; like every other copied field, it may be null.
            value.attribute = this.message.attribute;

            // Header.
            value.header = this.message.header;

            // Key template.
            value.key = this.message.key;

            // Signature bytes.
            value.signature = this.message.signature;

            // Ticket text.
            value.ticket = this.message.ticket;

            // Proof bits.
            value.proof = this.message.proof;

            // Reason value.
            value.reason = this.message.reason;

            // Stamp value.
            value.stamp = this.message.stamp;

            // The resulting value.
            return value;
        }
    }
}
