/*
 * The constructor creates a Crc32 and a Crc8 and keeps no reference to either.
 */
package app.model;

import app.checksum.impl.Crc32;
import app.wire.message.codec.Crc8;

public final class ModuleLoader {

    public ModuleLoader() {
        Crc32 crc32 = new Crc32();
        Crc8 crc8 = new Crc8();
    }
}
