/*
 * Addressable GATT view whose MTU query may throw UnsupportedException.
 */
package app.ble;

import d.c.c.a.a.error.UnsupportedException;

public interface Gatt extends Addressable {
    int getMtu() throws UnsupportedException;
}
