/*
 * Holds the little-endian byte order used for advertising data.
 */
package app.ble.advertising;

import app.tzdata.ByteOrder;

/**
 * BLE advertising related definitions.
 */
public final class AdvertisingConstants {
    public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;
}
