/*
 * Holds one adapter for a session and returns it, as the shared Adapter type, from getAdapter; the
 * reference is stored as given, null included.
 */
package app.kit.ble.core.impl.android.bluetooth.adapter;

import app.ble.Adapter;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterApi;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterSession;

public final class BluetoothAdapterSessionImpl
    implements BluetoothAdapterSession {

    protected final BluetoothAdapterApi adapter;

    public BluetoothAdapterSessionImpl(BluetoothAdapterApi adapter) {

        super();

        this.adapter = adapter;
    }

    @Override
    public final Adapter getAdapter() {

        return this.adapter;
    }
}
