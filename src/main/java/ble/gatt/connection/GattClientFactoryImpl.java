/*
 * Factory that turns an adapter, connection parameters and config into a GattConnection. It
 * supplies the context and timing objects fixed at construction, so each connection it creates
 * shares the same clock and timeout factory.
 */
package ble.gatt.connection;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import app.timing.Clock;
import app.timing.TimeoutFactory;
import app.ble.Connection;
import app.ble.common.ConnectionParams;
import app.kit.ble.core.impl.platform.AdapterConfig;
import app.kit.ble.core.impl.platform.adapter.gatt.GattClientFactory;

public final class GattClientFactoryImpl
  implements
    GattClientFactory {

  protected final Context context;
  protected final Clock timer;
  protected final TimeoutFactory gattQueue;

  /**
   * All three collaborators are required up front, so create never has to check them.
   */
  public GattClientFactoryImpl(final Context context,
                               final Clock timer,
                               final TimeoutFactory gattQueue) {
    if (context == null) throw new IllegalArgumentException("'null' argument");
    if (timer == null) throw new IllegalArgumentException("'null' argument");
    if (gattQueue == null) throw new IllegalArgumentException("'null' argument");
    this.context = context;
    this.timer = timer;
    this.gattQueue = gattQueue;
  }

  @Override
  public final Connection create(final BluetoothAdapter bluetoothAdapter,
                                 final ConnectionParams connectionParams,
                                 final AdapterConfig adapterConfig) {

    // Passes the per-call arguments through unchanged, so checking them is left to GattConnection.
    return new GattConnection(connectionParams, adapterConfig, bluetoothAdapter, context, timer, gattQueue);
  }

}
