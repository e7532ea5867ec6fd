/*
 * Computes a 32-bit reflected CRC with a 256-entry table built in the constructor, then inverts
 * the result and writes it as four big-endian bytes. compute and verify both pass a single array,
 * which is what computeAll reads.
 */
package app.checksum.impl;

import app.checksum.Checksum;

/*
 CRC32 checksum algorithm.
 */
@SuppressWarnings({"PointlessArithmeticExpression", "PointlessBitwiseExpression"})
public final class Crc32 extends AbstractChecksum implements Checksum {
  public Crc32() {
    this.littleEndian = false;
    this.reflected = true;
    long polynomial1 = 0x04C11DB7L;
    // Long.reverse followed by >>> 32 mirrors the low 32 bits, turning 0x04C11DB7 into 0xEDB88320.
    polynomial1 = Long.reverse(polynomial1) >>> 32;
    polynomial1 = polynomial1 & 0xFFFFFFFFL;
    this.polynomial = polynomial1;
    long initial = 0xFFFFFFFFL;
    initial = Long.reverse(initial) >>> 32;
    initial = initial & 0xFFFFFFFFL;
    this.initialValue = initial;
    // Init checksum table
    for (int counter1 = 0; counter1 < this.table.length; counter1 += 1) {
      // Each entry starts as its byte value and goes through eight shift-and-conditional-XOR
      // steps.
      long char0 = counter1;
      int index1 = 0;
      while (index1 < 8) {
        final long shifted1;
        if ((char0 & 0b0000000000000000000000000000000000000000000000000000000000000001) != 0b0000000000000000000000000000000000000000000000000000000000000000) {
          shifted1 = this.polynomial;
        } else {
          shifted1 = 0x00000000;
        }
        char0 = char0 >>> 1;
        char0 = char0 ^ shifted1;
        index1 += 1;
      }
      char0 = char0 & 0xFFFFFFFFL;
      this.table[counter1] = char0;
    }
  }

  @Override
  public final int size() {
    return 4;
  }

  @Override
  public final byte[] computeAll(final byte[][] bytes) {
    long digest = this.initialValue;
    // Only the first array is processed.
    for (int index = 0; index <= 0; index += 1) {
      final byte[] array = bytes[index];
      if (array == null) {
        throw new IllegalArgumentException("'null' argument");
      }
      for (final int element : array) {
        if (this.reflected) {
          // element is a sign-extended byte, so index0 can have high bits set, but only its low 8
          // bits pick the table entry.
          final long index0 = digest ^ element;
          final long data1 = this.table[(int) (index0 & 0x00FF)];
          // The masked right shift drops the byte just consumed, leaving 24 bits to XOR with the
          // table entry.
          final long shifted1 = (digest >>> 8) & 0x00FFFFFF;
          digest = shifted1 ^ data1;
        } else {
          final long index0 = digest >> 24 ^ element;
          final long data1 = this.table[(int) (index0 & 0x00FF)];
          final long shifted1 = digest << 8;
          digest = shifted1 ^ data1;
        }
        digest = digest & 0xFFFFFFFFL;
      }
    }
    // littleEndian is always false here, so bytes come out big-endian, after the final XOR.
    digest = digest ^ 0xFFFFFFFFL;
    // Example: an empty first array leaves 0xFFFFFFFF, which the XOR turns into 0, so the result
    // is four zero bytes.
    return ChecksumBytes.toBytes32(digest, this.littleEndian);
  }


  private final boolean reflected;
  private final long[] table = new long[256];
  private final boolean littleEndian;
  private final long polynomial;
  private final long initialValue;
}
