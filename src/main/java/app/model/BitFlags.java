/*
 * Immutable bit set whose long is checked by Preconditions.checkUint32 at construction. Each
 * isBitNSet method masks one fixed position: for example, isBit5Set tests 1L << 5, which is 32, so
 * bits 0x20 give true and bits 0x1F give false.
 */
package app.model;

import app.tzdata.Preconditions;
import core.reflect.ReflectiveValue;

public final class BitFlags extends ReflectiveValue {

    private final long bits;

    public BitFlags(long bits) {
        Preconditions.checkUint32(bits);
        this.bits = bits;
    }

    public final long getBits() {
        return bits;
    }

    /**
     * Only positions 0, 5, 6, 7 and 10 have their own accessors; any other bit has to be read from
     * getBits.
     */
    public final boolean isBit7Set() {
        Preconditions.checkRange(7, 0, 63);
        return (bits & (1L << 7)) != 0;
    }

    public final boolean isBit6Set() {
        Preconditions.checkRange(6, 0, 63);
        return (bits & (1L << 6)) != 0;
    }

    public final boolean isBit0Set() {
        Preconditions.checkRange(0, 0, 63);
        return (bits & (1L << 0)) != 0;
    }

    public final boolean isBit10Set() {
        Preconditions.checkRange(10, 0, 63);
        return (bits & (1L << 10)) != 0;
    }

    public final boolean isBit5Set() {
        Preconditions.checkRange(5, 0, 63);
        return (bits & (1L << 5)) != 0;
    }
}
