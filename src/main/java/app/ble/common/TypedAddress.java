/*
 * Pairs an address type with a MacAddress and orders first by type, with PUBLIC before RANDOM,
 * then by address bytes.
 */
package app.ble.common;

import core.reflect.ReflectiveValue;

/**
 * BLE device address AND type.
 */
public final class TypedAddress extends ReflectiveValue implements Comparable {
    public TypedAddress(final AddressType type, final MacAddress address) {
        if (type == null) throw new IllegalArgumentException("'null' argument");

        this.address = address;
        this.type = type;
    }

    @Override
    public final int compareTo(final Object o) {
        final TypedAddress other = (TypedAddress) o;

        if (other == null) {
            return 1;
        }

        final int compare1 = this.type.compareTo(other.type);
        if (compare1 != 0) {
            return compare1;
        }

        // Reached only when the types match; compareAddress returns 1 when the other address is
        // null.
        return address.compareAddress(other.address);
    }

    private final MacAddress address;

    private final AddressType type;

    public final AddressType getType() {
        return type;
    }

    public final MacAddress getAddress() {
        return address;
    }
}
