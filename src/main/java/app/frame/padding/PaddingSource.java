/*
 * Supplies a block of filler bytes of a requested length.
 */
package app.frame.padding;

import app.tzdata.bytes.Block;

public interface PaddingSource
{
    Block generate(int size);
}
