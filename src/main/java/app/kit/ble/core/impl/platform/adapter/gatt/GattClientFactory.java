/*
 * Creates a Connection from an Android adapter, connection parameters and AdapterConfig;
 * GattClientFactoryImpl implements it with GattConnection.
 */
package app.kit.ble.core.impl.platform.adapter.gatt;

import android.bluetooth.BluetoothAdapter;

import app.ble.Connection;
import app.ble.common.ConnectionParams;
import app.kit.ble.core.impl.platform.AdapterConfig;

public interface GattClientFactory {

  Connection create(
    final BluetoothAdapter bluetoothAdapter,
    final ConnectionParams connectionParams,
    final AdapterConfig adapterConfig
  );

}
