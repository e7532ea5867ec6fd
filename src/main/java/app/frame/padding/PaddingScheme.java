/*
 * Gives a block size and the padding a payload needs to reach it.
 */
package app.frame.padding;

import app.tzdata.bytes.Block;

public interface PaddingScheme
{
    int blockSize();

    Block pad(final Block data);

}
