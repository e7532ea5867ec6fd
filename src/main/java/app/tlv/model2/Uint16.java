/*
 * Immutable wrapper for an unsigned 16-bit value: the constructor rejects anything outside
 * 0..0xFFFF, toString renders the value through HexCodec.toHex, and ordering compares the plain
 * int values.
 */
package app.tlv.model2;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class Uint16 extends ReflectiveValue
implements Comparable<Uint16> {
    /**
     * Shared instances for the small values 0 through 6.
     */
    public static final Uint16 ZERO = new Uint16(0);
    public static final Uint16 ONE = new Uint16(1);
    public static final Uint16 TWO = new Uint16(2);
    public static final Uint16 THREE = new Uint16(3);
    public static final Uint16 FOUR = new Uint16(4);
    public static final Uint16 FIVE = new Uint16(5);
    public static final Uint16 SIX = new Uint16(6);

    public Uint16(int value) {
        if (value < 0 || value > 0xFFFF)
            throw new IllegalArgumentException("argument out of range (UINT16)");
        this.value = value;
    }
    
    private final int value;
    
    public final int getValue() {
        return this.value;
    }
    
    @Override
    public final String toString() {
        return HexCodec.toHex(this.value);
    }
    
    /**
     * Gives the same result as compareTo: a null argument counts as smaller, so comparing any
     * Uint16 with null returns 1.
     */
    public final int compare(Uint16 that) {
        return (that == null) ? 1 : Integer.compare(this.value, that.value);
    }
    
    @Override
    public final int compareTo(Uint16 that) {
        return (that == null) ? 1 : Integer.compare(this.value, that.value);
    }
}
