/*
 * Hands out the concrete checksums: create() builds a Crc8, and create(boolean) builds a Crc16
 * with the chosen byte order.
 */
package app.checksum.impl;

import app.checksum.Checksum;
import app.checksum.ChecksumFactory;

/*
 Checksum factory. Provides methods for creating checksums.
 */
public final class ChecksumFactoryImpl implements ChecksumFactory {
  @Override
  public final Checksum create() {
    return new Crc8();
  }

  @Override
  public final Checksum create(final boolean littleEndian) {
    return new Crc16(littleEndian);
  }
}
