/*
 * Wraps a java.util.UUID and can build and recognise UUIDs in the Bluetooth base form, where a
 * 16-bit number sits in bits 32 to 47 of the high half. fromUuid16 builds that form, isUuid16
 * tests for it, and getUuid16 extracts the number, throwing IllegalStateException when the test
 * fails. Ordering delegates to UUID.compareTo, and null sorts below any value.
 */
package app.ble.common;

import core.reflect.ReflectiveValue;
import java.util.UUID;

/**
 * UUID value.
 */
public final class ShortUuid extends ReflectiveValue implements Comparable {
    public ShortUuid(final UUID uuid) {
        if (uuid == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.uuid = uuid;
    }

    public static ShortUuid fromUuid16(final int number) {
        if (!(number >= 0 && number <= 65535)) {
            throw new IllegalArgumentException("argument out of range (UINT16)");
        }
        // For example, 0x1234 gives the high half 0x0000123400001000, printed as
        // 00001234-0000-1000-8000-00805f9b34fb.
        final UUID uuid = new UUID(
                (long) number << 32 | 0x1000,
                0x800000805f9b34fbL
        );
        return new ShortUuid(uuid);
    }

    @Override
    public final int compareTo(final Object o) {
        final ShortUuid other = (ShortUuid) o;
        if (other == null) {
            return 1;
        } else {
            return this.uuid.compareTo(other.uuid);
        }
    }

    private static final int UUID16_BITS = 32;

    private static final long BLUETOOTH_BASE_UUID_LOWER = 0x800000805f9b34fbL;

    /**
     * Clears bits 32 to 47, so isUuid16 ignores the 16-bit number but still requires the rest of
     * the high half to equal exactly 0x1000.
     */
    private static final long UUID16_MASK = ~(0xFFFFL << UUID16_BITS);

    private final UUID uuid;

    public final UUID getUuid() {
        return uuid;
    }

    public final int getUuid16() {
        if (!isUuid16()) {
            throw new IllegalStateException("no UUID16");
        }
        // Shifts the high half right by 32 and keeps the low 16 bits; for example,
        // 0x0000123400001000 yields 0x1234.
        return 0x0000ffff & (int) (uuid.getMostSignificantBits() >> UUID16_BITS);
    }

    public final boolean isUuid16() {
        return uuid.getLeastSignificantBits() == BLUETOOTH_BASE_UUID_LOWER
                && (uuid.getMostSignificantBits() & UUID16_MASK) == 0x00001000;
    }

    @Override
    public final String toString() {
        return this.uuid.toString();
    }
}
