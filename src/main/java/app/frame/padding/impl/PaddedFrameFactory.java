/*
 * Builds a FrameBody from a payload, an identifier of blockSize - 4 bytes taken from the source,
 * and the scheme's padding. The 4 to 64 block size range matches the header block that
 * BlockCipherFrameCodec writes.
 */
package app.frame.padding.impl;

import app.tzdata.bytes.Block;
import app.frame.FrameBody;
import app.frame.padding.FrameWrapper;
import app.frame.padding.PaddingScheme;
import app.frame.padding.PaddingSource;

public final class PaddedFrameFactory
    implements FrameWrapper
{

    private final PaddingScheme scheme;


    private final PaddingSource source;


    public PaddedFrameFactory(final PaddingSource source, final PaddingScheme scheme)
    {
        final int size = scheme.blockSize();

        if(4 > size || 64 < size)
        {
            throw new IllegalArgumentException("unsupported block size: " + size);
        }

        this.scheme = scheme;

        this.source = source;
    }


    @Override
    public final FrameBody wrap(Block payload)
    {
        if(null == payload)
        {
            throw new IllegalArgumentException("'null' argument");
        }


        // With a block size of 16 the identifier is 12 bytes, which plus the 2-byte checksum and
        // 2-byte length fills one block.
        final int sdl = this.scheme.blockSize() - 4;

        final Block sdId = sdl <= 0 ? Block.EMPTY : this.source.generate(sdl);

        final Block trail = this.scheme.pad(payload);

        return new FrameBody(
            payload,
            sdId,
            trail
        );
    }
}
