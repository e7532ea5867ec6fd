/*
 * Fills the block with bytes from one SecureRandom per instance, which every call shares. A
 * negative size is rejected. A size of zero skips the generator and returns an empty block.
 */
package app.frame.padding.impl;

import app.tzdata.bytes.Block;
import app.frame.padding.PaddingSource;
import java.security.SecureRandom;
import java.util.Random;

public final class SecureRandomPaddingSource
    implements PaddingSource
{

    private final Random random = new SecureRandom();

    @Override
    public final Block generate(final int size)
    {
        if(0 > size)
        {
            throw new IllegalArgumentException("argument out of range (>=0)");
        }
        final byte[] bytes = new byte[size];

        if(0 != size)
        {
            this.random.nextBytes(bytes);
        }

        return Block.wrap(bytes);
    }
}
