/*
 * Filters broadcasts down to Bluetooth adapter state changes and passes the new state to a
 * subclass hook; any other intent, or one without the state extra, is ignored.
 */
package app.permission;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the adapter state of each ACTION_STATE_CHANGED broadcast to {@link #onStateChanged}.
 */
public abstract class BroadcastReceiverBase extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    if (intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())
        || !intent.hasExtra(BluetoothAdapter.EXTRA_STATE)) {
      return;
    }
    // ERROR is only the default, since the extra was checked to be present above.
    onStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
  }

  protected abstract void onStateChanged(int state);
}
