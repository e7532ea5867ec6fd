package app.channel.slip;

import app.tzdata.bytes.Block;

/**
 * Factory for channel payloads.
 * 
 */
public interface ChannelFactory {
  /**
   * Create a new payload.
   * 
   * @param data Decoded payload. Must not be {@code null}.
   * @return Payload holder; not {@code null}.
   */
  PayloadHolder create(Block data);
}
