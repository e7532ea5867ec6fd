/*
 * Immutable unsigned-byte level, printed in hex, with shared constants for levels 0 to 4; Template
 * uses it as its template type.
 */
package app.tlv.model;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class Level extends ReflectiveValue {

    /**
     * The constants cover 0 to 4 only; any value up to 255 can still be built through the public
     * constructor.
     */
    public static final Level LEVEL_0 = new Level(0x00);
    public static final Level LEVEL_1 = new Level(0x01);
    public static final Level LEVEL_2 = new Level(0x02);
    public static final Level LEVEL_3 = new Level(0x03);
    public static final Level LEVEL_4 = new Level(0x04);

    private final int value;

    public Level(int value) {
        if (!(value >= 0 && value <= 255)) {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return HexCodec.toHex(value);
    }
}
