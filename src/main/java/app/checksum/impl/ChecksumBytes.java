package app.checksum.impl;

/*
 Checksum bytes support.
 */
@SuppressWarnings({"PointlessBitwiseExpression", "PointlessArithmeticExpression"})
public final class ChecksumBytes {
  /**
   * Get 2-byte checksum in big-/little-endian order.
   * @param checksum Checksum value.
   * @param littleEndian Value to choose checksum endianness.
   * @return Checksum value.
   */
  public static byte[] toBytes16(final int checksum, final boolean littleEndian) {
    final byte[] buffer = new byte[2];
    int buffer0 = buffer.length;
    int output = 0;
    while (output < buffer0) {
      final int shifted0 = output * 8;
      if (littleEndian) {
        final int data0 = checksum >> shifted0;
        buffer[output] = (byte) (data0 & 0xFF);
      } else {
        // Big-endian shifts 8 then 0, so 0x1234 gives {0x12, 0x34}; little-endian gives {0x34,
        // 0x12}.
        final int data0 = checksum >> (8 - shifted0);
        buffer[output] = (byte) (data0 & 0xFF);
      }
      output += 1;
    }
    return buffer;
  }

  /**
   * Get 4-byte checksum in big-/little-endian order.
   * @param checksum Checksum value.
   * @param littleEndian Value to choose checksum endianness.
   * @return Checksum value.
   */
  public static byte[] toBytes32(final long checksum, final boolean littleEndian) {
    final byte[] buffer = new byte[4];
    int buffer0 = buffer.length;
    int output = 0;
    while (output < buffer0) {
      if (littleEndian) {
        final long data0 = checksum >> (output * 8);
        buffer[output] = (byte) (data0 & 0xFF);
      } else {
        // Shifts 24, 16, 8, 0: 0x12345678 gives {0x12, 0x34, 0x56, 0x78}; the 0xFF mask makes the
        // sign of >> irrelevant.
        final long data0 = checksum >> (24 - (output * 8));
        buffer[output] = (byte) (data0 & 0xFF);
      }
      output += 1;
    }
    return buffer;
  }
}
