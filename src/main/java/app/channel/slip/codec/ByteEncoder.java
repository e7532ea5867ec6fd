package app.channel.slip.codec;

import app.tzdata.bytes.Block;

/**
 * Byte sequence encoder.
 * 
 */
public interface ByteEncoder {
  /**
   * Encode the payload.
   * 
   * @param payload Payload sequence; must not be {@code null}.
   * @return Encoded payload as byte array; not {@code null}.
   */
  byte[] encode(Block payload);
}
