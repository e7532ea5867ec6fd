/*
 * Adds nothing to AdapterSession; AdapterProvider caches sessions of this type.
 */
package app.kit.ble.core.impl.platform.adapter;

import app.kit.ble.core.api.AdapterSession;

public interface BluetoothAdapterSession
  extends
    AdapterSession { }
