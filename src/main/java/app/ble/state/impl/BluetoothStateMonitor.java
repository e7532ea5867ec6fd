/*
 * Tracks whether Bluetooth is usable through an optional state source held in an atomic reference,
 * and listens for adapter state broadcasts registered on the given context. isEnabled delegates to
 * the current source, and the inner receiver drops that source when the adapter reports it has
 * turned off while the source still says enabled.
 */
package app.ble.state.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;

import app.ble.state.BluetoothStateSource;
import app.permission.BroadcastReceiverBase;

import java.util.concurrent.atomic.AtomicReference;

public final class BluetoothStateMonitor {

    protected final StateReceiver receiver;
    protected final AtomicReference<BluetoothStateSource> listener;

    public BluetoothStateMonitor(final Context context) {
        receiver = new StateReceiver();
        listener = new AtomicReference<>();

        if (context == null) throw new IllegalArgumentException("'null' argument");
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * The reference is read once into a local so a concurrent clearListener cannot null it between
     * the check and the call; with no source the answer is false.
     */
    public final boolean isEnabled() {
        final BluetoothStateSource source = listener.get();
        if (source == null) return false; // <<< nothing to check

        return source.isEnabled();
    }

    /**
     * Clears the registered state source.
     */
    public final synchronized void clearListener() {
        listener.getAndSet(null);
    }

    // ================================== <INNER CLASS> ==================================

    private final class StateReceiver extends BroadcastReceiverBase {

        @Override
        protected final void onStateChanged(final int state) {
            if (state != BluetoothAdapter.STATE_OFF) return;
            if (! BluetoothStateMonitor.this.isEnabled()) return;

            // - adapter turned off, drop the state source
            BluetoothStateMonitor.this.clearListener();
        }
    }

    // ================================== </INNER CLASS> ==================================
}
