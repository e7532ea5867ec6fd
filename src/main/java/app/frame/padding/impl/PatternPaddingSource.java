/*
 * Fills every byte with the requested length cast to a byte. For example, size 5 gives five 0x05
 * bytes, and size 256 gives bytes of 0 because of the cast. A negative size is rejected, and zero
 * yields an empty block.
 */
package app.frame.padding.impl;

import app.tzdata.bytes.Block;
import app.frame.padding.PaddingSource;

public final class PatternPaddingSource
    implements PaddingSource
{

    @Override
    public final Block generate(final int size)
    {
        if(0 > size)
        {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }
        final byte[] bytes = new byte[size];

        for(int i = 0; i < size; ++i)
        {
            bytes[i] = (byte) size;
        }

        return Block.wrap(bytes);
    }
}
