/*
 * Computes the padding that brings a payload to a multiple of the block size, taking the bytes
 * from a PaddingSource. The block size must be positive. An empty payload, or one already on a
 * boundary, gets no padding.
 */
package app.frame.padding.impl;

import app.tzdata.bytes.Block;
import app.frame.padding.PaddingScheme;
import app.frame.padding.PaddingSource;

public final class BlockPadding
    implements PaddingScheme
{

    private final int blockSize;


    private final PaddingSource source;


    public BlockPadding(final int blockSize, final PaddingSource source)
    {
        if(0 >= blockSize)
        {
            throw new IllegalArgumentException("argument out of range (>0)");
        }

        this.blockSize = blockSize;

        this.source = source;
    }

    @Override
    public final int blockSize()
    {
        return this.blockSize;
    }

    @Override
    public final Block pad(final Block payload)
    {
        if(null == payload)
        {
            throw new IllegalArgumentException("'null' argument");
        }
        final int n = payload.length();

        if(0 == n)
        {
            return Block.EMPTY;
        }
        // With blockSize 16 and a length of 20, m is 16 - 4 = 12. A length of 32 gives m = 16,
        // which means no padding, so the source is not called.
        final int m = this.blockSize - n % this.blockSize;

        return m == this.blockSize ? Block.EMPTY : this.source.generate(m);
    }
}
