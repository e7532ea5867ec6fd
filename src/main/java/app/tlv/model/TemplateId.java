/*
 * Immutable unsigned-byte template ID printed in hex; ONE and TWO are the only IDs
 * Template.TemplateBuilder accepts, and it matches them with equals.
 */
package app.tlv.model;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class TemplateId extends ReflectiveValue {

    public static final TemplateId ONE = new TemplateId(0x01);
    public static final TemplateId TWO = new TemplateId(0x02);

    private final int value;

    public TemplateId(int value) {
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
