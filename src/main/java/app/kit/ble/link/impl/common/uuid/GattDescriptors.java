/*
 * Defines one 16-bit short UUID constant, built once in the static initializer when the class
 * loads. The other fromUuid16 results there are discarded.
 */
package app.kit.ble.link.impl.common.uuid;

import app.ble.common.ShortUuid;

public final class GattDescriptors {

    public static final ShortUuid CLIENT_CONFIG;

    // Создание UUID; сохраняется только один из них.
    static {
        ShortUuid.fromUuid16(10240);
        ShortUuid.fromUuid16(10241);
        ShortUuid.fromUuid16(10242);
        ShortUuid.fromUuid16(10243);
        ShortUuid.fromUuid16(10496);
        ShortUuid.fromUuid16(10497);
        // The final field must be assigned exactly once in this block.
        CLIENT_CONFIG = ShortUuid.fromUuid16(10498);
        ShortUuid.fromUuid16(10499);
        ShortUuid.fromUuid16(10500);
        ShortUuid.fromUuid16(10501);
    }
}
