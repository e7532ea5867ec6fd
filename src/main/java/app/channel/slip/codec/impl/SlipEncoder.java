package app.channel.slip.codec.impl;

import app.channel.slip.codec.ByteEncoder;
import app.tzdata.bytes.Block;

import java.util.Arrays;

/**
 * RFC 1055 (SLIP) encoder.
 * <p>
 * This implementation optionally prepends the payload with an END octet
 * (0xC0); the frame is always terminated with an END octet.
 * </p>
 * 
 */
public final class SlipEncoder implements ByteEncoder {
  /**
   * Constructor.
   */
  public SlipEncoder() {
    this.buffer = new byte[0];
    this.prependEnd = true;
  }

  /**
   * {@inheritDoc}
   * <p>
   * This implementation prepends an END octet by default.
   * </p>
   * 
   * @param payload Payload sequence; must not be {@code null}.
   * @return Encoded payload as byte array; not {@code null}.
   */
  @Override
  public final byte[] encode(Block payload) {
    if (payload == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    // worst case: every octet escaped, plus leading and trailing END
    final int initLength = 2 + payload.length() * 2;

    // The working buffer is reused between calls and only ever grows.
    if (buffer.length < initLength) {
      buffer = new byte[initLength];
    }

    // write point
    int write = 0;

    if (prependEnd) {
      // A leading END lets the receiver drop line noise; SlipDecoder with autoReset discards an
      // END that arrives with an empty buffer.
      buffer[write++] = -64;
    }

    for (int ii = 0; ii < payload.length(); ++ii) {
      final byte octet = payload.get(ii);

      // The constants match SlipDecoder: 0xDB becomes DB DD, and 0xC0 becomes DB DC.
      switch (octet) {
      // ESC
      case -37:
        buffer[write++] = -37;
        buffer[write++] = -35;
        break;

      // END
      case -64:
        buffer[write++] = -37;
        buffer[write++] = -36;
        break;

      default:
        buffer[write++] = octet;
        break;
      }
    }

    // terminate the frame
    buffer[write] = -64;

    // The length includes the trailing END. Payload {C0} with the leading END encodes as C0 DB DC
    // C0, which is 4 octets.
    return Arrays.copyOf(buffer, write + 1);
  }

  /** Working encoding buffer. */
  private byte[] buffer;

  /**
   * Set to {@code true} to prepend a termination block.
   * 
   * <p>
   * Default is {@code true}.
   * </p>
   */
  private boolean prependEnd;
}
