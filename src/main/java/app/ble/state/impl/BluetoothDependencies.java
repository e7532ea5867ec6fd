/*
 * Validates that a context, Bluetooth manager and clock are all non-null, checked in that order,
 * so a null context is reported before the other two; none of them is kept.
 */
package app.ble.state.impl;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.timing.Clock;

public final class BluetoothDependencies {
    public BluetoothDependencies(final Context context, final BluetoothManager manager, final Clock clock) {
        if (context == null) throw new IllegalArgumentException("'null' argument");
        if (manager == null) throw new IllegalArgumentException("'null' argument");
        if (clock == null) throw new IllegalArgumentException("'null' argument");
    }
}
