package app.tzdata.bytes;

/**
 * A read-only sequence of bytes.
 */
public interface ByteSequence {
  int length();

  byte get(int index);

  /**
   * Returns a copy of all bytes.
   */
  byte[] toArray();

  /**
   * Returns a copy of {@code length} bytes starting at {@code offset}.
   */
  byte[] copyRange(int offset, int length);

  /**
   * Copies all bytes into {@code dst} starting at {@code dstOffset}.
   */
  void copyTo(byte[] dst, int dstOffset);
}
