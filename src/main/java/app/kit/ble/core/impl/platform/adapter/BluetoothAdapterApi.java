/*
 * Adapter contract extended with access to the underlying Android BluetoothAdapter.
 */
package app.kit.ble.core.impl.platform.adapter;

import android.bluetooth.BluetoothAdapter;

import app.ble.Adapter;

public interface BluetoothAdapterApi
  extends
    Adapter {

  BluetoothAdapter getBluetoothAdapter();

}
