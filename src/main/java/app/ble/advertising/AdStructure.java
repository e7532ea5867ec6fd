/*
 * Immutable advertising element holding a type code and its data block. Construction rejects types
 * outside 0 to 255 and a null block, so getData never returns null.
 */
package app.ble.advertising;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

public final class AdStructure extends ReflectiveValue {
    public AdStructure(final int type, final Block data) {
        if (!(type >= 0 && type <= 255)) {
            throw new IllegalArgumentException("argument out of range (UINT8)");
        }
        if (data == null) throw new IllegalArgumentException("'null' argument");

        this.type = type;
        this.data = data;
    }

    private final Block data;

    private final int type;

    public final Block getData() {
        return data;
    }

    public final int getType() {
        return type;
    }
}
