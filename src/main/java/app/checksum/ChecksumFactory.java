package app.checksum;

/*
 Checksum factory. Provides methods for creating checksums.
 */
public interface ChecksumFactory {
  /**
   * Create standard checksum instance.
   * @return Checksum instance.
   */
  Checksum create();

  /**
   * Create big-/little-endian checksum instance.
   * @param littleEndian Value to choose checksum endianness.
   * @return Checksum instance.
   */
  Checksum create(final boolean littleEndian);
}
