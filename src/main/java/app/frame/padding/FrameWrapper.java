/*
 * Turns a raw payload into a frame body ready for encoding.
 */
package app.frame.padding;

import app.tzdata.bytes.Block;
import app.frame.FrameBody;

public interface FrameWrapper
{

    FrameBody wrap(Block payload);

}
