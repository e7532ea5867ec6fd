package app.channel.slip.codec;

import app.tzdata.bytes.Block;

import java.io.IOException;

/**
 * Byte stream decoder.
 * 
 */
public interface ByteDecoder {
  /**
   * Reset the decoder and its state.
   */
  void reset();

  /**
   * Set the receive buffer length.
   * 
   * @param maxOctets Maximum packet size [octets].
   */
  void setMaxLength(int maxOctets);

  /**
   * Accept a single octet.
   * 
   * @param octet Next octet to be decoded.
   * @return {@code false} |-&gt; full packet received; {@code true} otherwise.
   * @throws IOException Buffer overflow.
   */
  boolean accept(byte octet) throws IOException;

  /**
   * Extract the payload.
   * 
   * @return Decoded payload sequence; not {@code null}.
   */
  Block getPayload();
}
