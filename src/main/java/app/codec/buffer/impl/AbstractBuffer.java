/*
 * Holds the read position and byte source shared by DataBuffer readers and implements the position
 * bookkeeping: reset, skip and rewind move the position, while length and remaining are derived
 * from the source. Subclasses read and advance the protected fields directly, so they must keep
 * the position within 0 to length. Two buffers are equal only when their class, position and
 * source contents all match.
 */
package app.codec.buffer.impl;

import app.codec.buffer.DataBuffer;
import app.tzdata.DeepEquals;
import app.tzdata.HashCodes;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;

abstract public class AbstractBuffer implements DataBuffer {

    /**
     * Read offset into d; it starts at 0 and subclass reads advance it.
     */
    protected int i = 0;
    protected ByteSequence d = Block.EMPTY;

    @Override
    public final void reset() {
        i = 0;
    }

    @Override
    public final void skip(final int length) {
        if (length < 0)
            throw new IllegalArgumentException("argument out of range (>=0)");
        // Checks that i plus length fits inside d before moving. Skipping past the end throws
        // IndexOutOfBoundsException and leaves the position unchanged.
        ByteUtil.checkRange(d, i, length);
        i += length;
    }

    @Override
    public final int length() {
        return d.length();
    }

    @Override
    public final int position() {
        return i;
    }

    @Override
    public final void rewind(final int rewindPositions) {
        if (rewindPositions < 0)
            throw new IllegalArgumentException("argument out of range (>=0)");
        // Rewinding further than the current position would make it negative. For example, at
        // position 3, rewind(4) throws.
        if (i - rewindPositions < 0)
            throw new IndexOutOfBoundsException();
        i -= rewindPositions;
    }

    @Override
    public final int remaining() {
        return d.length() - i;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        if (!getClass().equals(object.getClass()))
            return false;
        final AbstractBuffer that = (AbstractBuffer) object;
        if (this.i != that.i)
            return false;
        return DeepEquals.arrayEquals(this.d, that.d);
    }

    @Override
    public int hashCode() {
        // Mixes the position into the content hash, so equal buffers, which share both contents
        // and position, hash alike.
        return HashCodes.combineFlatHash(1, this.d) * 31 + i;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("[class=")
                .append(getClass().getSimpleName())
                .append(",i=")
                .append(i)
                .append(",d=")
                .append(d)
                .append(']')
                .toString();
    }
}
