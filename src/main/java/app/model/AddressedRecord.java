/*
 * Immutable pairing of a ShortCode key and a UnitCode tag. The constructor rejects a null in
 * either position with IllegalArgumentException, so neither getter ever returns null.
 */
package app.model;

import core.reflect.ReflectiveValue;

public final class AddressedRecord extends ReflectiveValue {

    private final ShortCode key;
    private final UnitCode tag;

    public AddressedRecord(ShortCode key, UnitCode tag) {
        if (key == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (tag == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        this.key = key;
        this.tag = tag;
    }

    public final UnitCode getTag() {
        return tag;
    }

    public final ShortCode getKey() {
        return key;
    }
}
