/*
 * Marks handle types that carry an address; it adds no members.
 */
package app.ble;

import app.handle.Handle;

public interface Addressable extends Handle {
}
