package app.wire.message.codec;

import app.checksum.impl.AbstractChecksum;
import app.tzdata.Preconditions;

/**
 * Checksum computation.
 * Each byte is XORed into the running value, which is then rotated left by one bit.
 */
public final class Crc8
  extends AbstractChecksum {

  /**
   * Constructor.
   */
  public Crc8() {
    super();
  }

  @Override
  public int size() {
    // One checksum byte follows each packet.
    return 1;
  }

  @Override
  public byte[] computeAll(
    final byte[]... chunks) {
    Preconditions.checkNoNulls(chunks);
    byte crc = 0x00;
    for (var i = 0; i < chunks.length; ++i) {
      final var chunk = chunks[i];
      for (var pos = 0; pos < chunk.length; ++pos) {
        // Example: crc 0x00 and byte 0x81 give mixed 0x81, then rotated 0x03.
        final var mixed = (byte) (crc ^ chunk[pos]);
        // rotate left by one bit
        var rotated = mixed << 1;
        // The top bit wraps into bit 0; the byte cast drops the higher shifted bits.
        if ((mixed & 0x80) == 0x80) {
          rotated |= 1;
        }
        crc = (byte) rotated;
      }
    }
    return new byte[]{crc};
  }
}
