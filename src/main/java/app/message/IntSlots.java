/*
 * Holds six int slots, where -1 marks an unset slot and any value from 0 up marks a set one.
 * Builder starts all six at -1, and each setter rejects negatives, so -1 stays the only unset
 * marker. Build hands the array to the constructor, which checks it through
 * Preconditions.checkSixInts and keeps a clone. Each getter returns the raw slot, so callers test
 * the matching has method first to tell -1 apart from a real value.
 */
package app.message;

import app.tzdata.Preconditions;
import core.reflect.FieldwiseBase;

import java.util.Arrays;

/**
 * Six integer slots.
 */
public final class IntSlots
    extends FieldwiseBase
{
    /**
     * Six intger values.
     */
    private final int[] slots;

    /**
     * Default constructor/
     *
     * @param slots 6 integer values.
     */
    private IntSlots(final int[] slots)
    {
        Preconditions.checkSixInts(slots);
        // Cloning detaches the instance from the builder's array. Without it, later setter calls
        // on the same builder would change the slots of an already built IntSlots.
        this.slots = slots.clone();
    }

    /**
     * Returns -1 when the slot was never set; the other getters behave the same way.
     */
    public final int getSlot5()
    {
        return this.slots[5];
    }

    public final int getSlot0()
    {
        return this.slots[0];
    }

    public final int getSlot4()
    {
        return this.slots[4];
    }

    public final int getSlot3()
    {
        return this.slots[3];
    }

    public final int getSlot2()
    {
        return this.slots[2];
    }

    public final int getSlot1()
    {
        return this.slots[1];
    }

    /**
     * @return if property set.
     */
    public final boolean hasSlot5()
    {
        // True for 0 as well as larger values. Only the builder's -1 default reads as unset.
        return this.slots[5] >= 0;
    }

    /**
     * @return if property set.
     */
    public final boolean hasSlot0()
    {
        return this.slots[0] >= 0;
    }

    /**
     * @return if property set.
     */
    public final boolean hasSlot4()
    {
        return this.slots[4] >= 0;
    }

    /**
     * @return if property set.
     */
    public final boolean hasSlot3()
    {
        return this.slots[3] >= 0;
    }

    /**
     * @return if property set.
     */
    public final boolean hasSlot2()
    {
        return this.slots[2] >= 0;
    }

    /**
     * @return if property set.
     */
    public final boolean hasSlot1()
    {
        return this.slots[1] >= 0;
    }

    /**
     * Builder Implementation.
     */
    public static final class Builder
    {
        /**
         * Item values.
         */
        private final int[] slots = new int[6];

        /**
         * Default constructor.
         */
        public Builder()
        {
            // Init item values.
            Arrays.fill(this.slots, -1);
        }

        /**
         * Rejecting negatives keeps -1 reserved: setSlot5(0) makes hasSlot5 true, while
         * setSlot5(-1) throws. A second call overwrites the first.
         */
        public final Builder setSlot5(final int slot)
        {
            if (slot < 0)
            {
                throw new IllegalArgumentException("argument out of range (>=0)");
            }
            this.slots[5] = slot;
            return this;
        }

        /**
         * May be called again after more setter calls. Each IntSlots gets its own copy of the
         * values as they stand at that moment.
         */
        public final IntSlots build()
        {
            return new IntSlots(this.slots);
        }

        public final Builder setSlot0(final int slot)
        {
            if (slot < 0)
            {
                throw new IllegalArgumentException("argument out of range (>=0)");
            }
            this.slots[0] = slot;
            return this;
        }

        public final Builder setSlot4(final int slot)
        {
            if (slot < 0)
            {
                throw new IllegalArgumentException("argument out of range (>=0)");
            }
            this.slots[4] = slot;
            return this;
        }

        public final Builder setSlot3(final int slot)
        {
            if (slot < 0)
            {
                throw new IllegalArgumentException("argument out of range (>=0)");
            }
            this.slots[3] = slot;
            return this;
        }

        public final Builder setSlot2(final int slot)
        {
            if (slot < 0)
            {
                throw new IllegalArgumentException("argument out of range (>=0)");
            }
            this.slots[2] = slot;
            return this;
        }

        public final Builder setSlot1(final int slot)
        {
            if (slot < 0)
            {
                throw new IllegalArgumentException("argument out of range (>=0)");
            }
            this.slots[1] = slot;
            return this;
        }
    }
}
