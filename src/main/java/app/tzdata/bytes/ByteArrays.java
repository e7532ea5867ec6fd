/*
 * Concatenates any number of byte arrays into one newly allocated array.
 */
package app.tzdata.bytes;

public final class ByteArrays {
  private ByteArrays() {
  }

  /**
   * Returns a new array holding the given arrays one after another.
   */
  public static byte[] concat(byte[]... arrays) {
    // The first pass rejects null arrays and sums the lengths before allocating, so a null throws
    // before any bytes are copied.
    int size = 0;
    for (byte[] array : arrays) {
      if (array == null) {
        throw new IllegalArgumentException("'null' argument");
      }
      size += array.length;
    }
    final byte[] result = new byte[size];
    int offset = 0;
    for (byte[] array : arrays) {
      System.arraycopy(array, 0, result, offset, array.length);
      offset += array.length;
    }
    return result;
  }
}
