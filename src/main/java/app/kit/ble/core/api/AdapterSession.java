/*
 * Exposes the app.ble Adapter that this session works with.
 */
package app.kit.ble.core.api;

import app.ble.Adapter;

public interface AdapterSession {
    Adapter getAdapter();
}
