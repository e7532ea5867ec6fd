/*
 * Computes a 16-bit table-driven CRC over one or more byte arrays, treated as one continuous
 * stream, and returns two bytes in the order chosen at construction. The constructor mirrors the
 * polynomial and fills a 256-entry table once, and computeAll then does one table lookup per input
 * byte.
 */
package app.checksum.impl;

import app.checksum.Checksum;

/*
 * CRC16 checksum algorithm.
 */
@SuppressWarnings({"PointlessArithmeticExpression", "PointlessBitwiseExpression"})
public final class Crc16 extends AbstractChecksum implements Checksum {
  public Crc16(final boolean littleEndian) {
    this.littleEndian = littleEndian;
    this.reflected = true;
    int polynomial1 = 0x1021;
    // Integer.reverse followed by >>> 16 mirrors the low 16 bits, so 0x1021 becomes 0x8408, the
    // form the right-shifting table loop needs.
    polynomial1 = Integer.reverse(polynomial1) >>> 16;
    polynomial1 = polynomial1 & 0xFFFF;
    this.polynomial = polynomial1;
    int initial = 0xFFFF;
    // Mirrored, 0xFFFF is still 0xFFFF.
    initial = Integer.reverse(initial) >>> 16;
    initial = initial & 0xFFFF;
    this.initialValue = initial;
    // Init checksum table
    for (int counter1 = 0; counter1 < this.table.length; counter1 += 1) {
      int char0 = counter1;
      int index1 = 0;
      while (index1 < 8) {
        final int shifted1;
        if ((char0 & 0b00000001) != 0b00000000) {
          shifted1 = this.polynomial;
        } else {
          shifted1 = 0x0000;
        }
        // Each of the eight steps shifts right and folds in the polynomial when the bit shifted
        // out was 1.
        char0 = char0 >>> 1;
        char0 = char0 ^ shifted1;
        index1 += 1;
      }
      char0 = char0 & 0xFFFF;
      this.table[counter1] = char0;
    }
  }

  @Override
  public final int size() {
    return 2;
  }

  @Override
  public final byte[] computeAll(final byte[][] bytes) {
    int digest = this.initialValue;
    // Every array is processed in order.
    for (int index = 0; index < bytes.length; index += 1) {
      // A zero-length outer array yields the initial value.
      final byte[] array = bytes[index];
      if (array == null) {
        throw new IllegalArgumentException("'null' argument");
      }
      for (final int element : array) {
        if (this.reflected) {
          final int shifted1 = (digest >>> 8) & 0x00FF;
          // element is a sign-extended byte, but only the low 8 bits of index0 choose the table
          // entry.
          final int index0 = digest ^ element;
          final int data1 = this.table[index0 & 0xFF];
          digest = shifted1 ^ data1;
        } else {
          final int index0 = (digest >> 8) ^ element;
          final int shifted0 = digest << 8;
          final int data0 = this.table[index0 & 0xFF];
          digest = shifted0 ^ data0;
        }
        digest = digest & 0xFFFF;
      }
    }
    return ChecksumBytes.toBytes16(digest, this.littleEndian);
  }


  private final boolean reflected;
  private final int[] table = new int[256];
  private final boolean littleEndian;
  private final int polynomial;
  private final int initialValue;
}
