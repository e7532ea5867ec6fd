package app.tzdata.bytes;

/**
 * A byte sequence that can be read into arrays and sliced.
 */
public interface ByteSequenceView extends ByteSequence {
  /**
   * Copies the first {@code len} bytes into {@code dst[0..len)}.
   */
  void read(byte[] dst, int len);

  /**
   * Copies all bytes into {@code dst}.
   */
  void read(byte[] dst);

  /**
   * Returns a copy of {@code length} bytes starting at {@code offset}.
   */
  byte[] slice(int offset, int length);
}
