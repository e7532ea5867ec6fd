/*
 * Combines GATT access with a connectable resource and exposes a byte-channel response.
 */
package app.ble;

import d.c.c.a.a.error.UnsupportedException;

public interface Connection extends Gatt, Connectable {
    Response getResponse() throws UnsupportedException;
}
