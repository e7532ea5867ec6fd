package app.ble;

import app.handle.Resource;

/**
 * An addressable resource.
 */
public interface Connectable extends Resource, Addressable {
}
