/*
 * Reflective value type exposing a single integer count through a read-only getter.
 */
package bits.field;

import core.reflect.ReflectiveValue;

public final class BitField extends ReflectiveValue {

    private int count;

    public final int getCount() {
        return count;
    }

}
