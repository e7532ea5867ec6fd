package app.checksum;

/*
 Generic checksum algorithm.
 */
public interface Checksum {
  /**
   * Get checksum bytes size.
   * @return Size.
   */
  int size();

  /**
   * Check if argument bytes matches checksum.
   * @param bytes Value to check.
   * @param checksum Checksum to match.
   * @return Match status.
   */
  boolean verify(final byte[] bytes, final byte[] checksum);

  /**
   * Compute checksum of argument bytes.
   * @param bytes Value to compute checksum.
   * @return Checksum.
   */
  byte[] compute(final byte[] bytes);

  /**
   * Compute checksum of argument bytes.
   * @param bytes Array of bytes to compute checksum.
   * @return Checksum.
   */
  byte[] computeAll(final byte[][] bytes);
}
