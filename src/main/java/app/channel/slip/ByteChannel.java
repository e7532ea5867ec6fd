package app.channel.slip;

import app.channel.Channel;
import app.tzdata.bytes.Block;

/**
 * Inter-device byte-based {@link Channel}.
 * <p>
 * Note that the payload data is <i>copied</i> into and out of the
 * channel.
 * </p>
 * 
 */
public interface ByteChannel extends Channel<Block> {
  /**
   * Set the receive buffer length.
   * 
   * @param maxOctets Maximum packet size [octets].
   */
  void setMaxLength(int maxOctets);
}
