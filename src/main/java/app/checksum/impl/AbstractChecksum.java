/*
 * Gives subclasses compute and verify built on their own size and computeAll, so each checksum
 * implements only those two.
 */
package app.checksum.impl;

import app.checksum.Checksum;

import java.util.Arrays;

/*
 Generic checksum algorithm.
 */
public abstract class AbstractChecksum implements Checksum {
  @Override
  public final boolean verify(final byte[] bytes, final byte[] checksum) {
    if (checksum == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    // A checksum of the wrong length is rejected before anything is computed.
    if (checksum.length != size()) {
      return false;
    }
    final byte[] value = computeAll(new byte[][]{bytes});
    return Arrays.equals(value, checksum);
  }

  @Override
  public final byte[] compute(final byte[] bytes) {
    // Wraps one array.
    return computeAll(new byte[][]{bytes});
  }
}
