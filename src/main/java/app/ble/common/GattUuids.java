/*
 * Shared UUID constants: one 128-bit base value given in full, four values built from small
 * numbers through ShortUuid.fromUuid16, and a two-byte zero block.
 */
package app.ble.common;

import app.tzdata.bytes.Block;
import java.util.UUID;

/**
 * Predefined UUID values.
 */
public final class GattUuids {
    public static final ShortUuid BASE_UUID = new ShortUuid(UUID.fromString("00001000-d102-11e1-9b23-00025b00a6a6"));

    public static final ShortUuid UUID_1 = ShortUuid.fromUuid16(1);

    public static final ShortUuid UUID_2 = ShortUuid.fromUuid16(2);

    public static final ShortUuid UUID_3 = ShortUuid.fromUuid16(3);

    public static final ShortUuid UUID_4 = ShortUuid.fromUuid16(4);

    public static final Block ZERO_BYTES = Block.wrap(new byte[]{
            (byte) 0b00000000, (byte) 0b00000000,
    });
}
