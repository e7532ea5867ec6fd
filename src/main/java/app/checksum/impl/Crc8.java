/*
 * Computes an 8-bit reflected CRC with a zero start value and no final XOR, and returns one byte.
 * Every array given to computeAll feeds the same running digest.
 */
package app.checksum.impl;

import app.checksum.Checksum;

/*
 CRC8 checksum algorithm.
 */
public final class Crc8 extends AbstractChecksum implements Checksum {
  public Crc8() {
    int initial = 0;
    initial = Integer.reverse(initial) >> 24;
    initial = initial & 0xFF;
    this.initialValue = initial;
    int polynomial1 = 0x31;
    // Reversing 0x31 puts 0x8C in the top byte, and the signed >> 24 sign-extends it, so the 0xFF
    // mask is needed to get 0x8C.
    polynomial1 = Integer.reverse(polynomial1) >> 24;
    polynomial1 = polynomial1 & 0xFF;
    this.polynomial = polynomial1;
    // Init checksum table
    for (int counter1 = 0; counter1 < this.table.length; counter1 += 1) {
      int char0 = counter1;
      // Because the start value is 0, this XOR leaves the index unchanged.
      char0 = char0 ^ initial;
      char0 = char0 & 0xFF;
      int index1 = 0;
      while (index1 < 8) {
        final int shifted1;
        if ((char0 & 0b00000001) != 0b00000000) {
          shifted1 = this.polynomial;
        } else {
          shifted1 = 0b00000000;
        }
        char0 = char0 >>> 1;
        char0 = char0 ^ shifted1;
        index1 += 1;
      }
      // Entries of 0x80 and above are stored as negative bytes; for example, table[1] works out to
      // 0x5E.
      this.table[counter1] = (byte) char0;
    }
  }

  @Override
  public final int size() {
    return 1;
  }

  @Override
  public final byte[] computeAll(final byte[][] bytes) {
    int digest = this.initialValue;
    // Every array is processed in order.
    for (int index = 0; index < bytes.length; index += 1) {
      final byte[] array = bytes[index];
      if (array == null) {
        throw new IllegalArgumentException("'null' argument");
      }
      for (final byte element : array) {
        final int index0 = digest ^ element;
        int data1 = this.table[index0 & 0xFF];
        // The mask undoes the byte sign extension. With the single input byte 0x01, the digest
        // becomes table[1], which is 0x5E.
        data1 = data1 & 0xFF;
        digest = data1;
      }
    }
    final byte[] value = new byte[1];
    value[0] = (byte) digest;
    return value;
  }


  private final byte[] table = new byte[256];
  private final int polynomial;
  private final int initialValue;
}
