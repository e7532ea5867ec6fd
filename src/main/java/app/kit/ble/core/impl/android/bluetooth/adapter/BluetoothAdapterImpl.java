/*
 * Wraps a platform BluetoothAdapter as BluetoothAdapterApi, handing scanning to a Scanner and
 * connections to a GattClientFactory. startScan passes this object as the adapter, so the scanner
 * calls back into getBluetoothAdapter and isEnabled during the start. connect hands the platform
 * adapter, the requested parameters and the current AdapterConfig to the factory.
 */
package app.kit.ble.core.impl.android.bluetooth.adapter;

import android.bluetooth.BluetoothAdapter;

import app.ble.Connection;
import app.sdk.bluetooth.le.api.PhyOptions;
import app.ble.ScanListener;
import app.ble.common.ConnectionParams;
import d.c.c.a.a.error.ConnectionException;
import d.c.c.a.a.error.ReadException;
import app.kit.ble.core.impl.platform.AdapterConfig;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterApi;
import app.kit.ble.core.impl.platform.adapter.gatt.GattClientFactory;
import scan.Scanner;
import app.gatt.CharacteristicProvider;

import java.util.concurrent.atomic.AtomicReference;

public final class BluetoothAdapterImpl
    implements BluetoothAdapterApi {

    protected final BluetoothAdapter bluetoothAdapter;

    protected final Scanner scanner;

    protected final GattClientFactory scanStrategy;

    /**
     * Adapter configuration read by connect; starts as a default-built AdapterConfig.
     */
    protected final AtomicReference<AdapterConfig> stateRef;

    /**
     * Only bluetoothAdapter and monitor are checked for null; scanner and strategy are stored as
     * given and must be non-null for scanning and connect to work.
     */
    public BluetoothAdapterImpl(BluetoothAdapter bluetoothAdapter, PhyOptions monitor, Scanner scanner, GattClientFactory strategy) {

        super();

        CharacteristicProvider charProvider = new CharacteristicProvider();

        this.stateRef = new AtomicReference<AdapterConfig>(new AdapterConfig.Builder().build());

        if (bluetoothAdapter == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        if (monitor == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        this.bluetoothAdapter = bluetoothAdapter;
        this.scanner = scanner;
        this.scanStrategy = strategy;
    }

    /**
     * Synchronized, so concurrent connect calls reach the factory one at a time, each with the
     * configuration current at its call.
     */
    @Override
    public final synchronized Connection connect(ConnectionParams connectable) {

        if (connectable == null) {

            throw new IllegalArgumentException("'null' argument");
        }

        AtomicReference<AdapterConfig> stateRef = this.stateRef;
        AdapterConfig state = stateRef.get();

        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        GattClientFactory strategy = this.scanStrategy;

        return strategy.create(bluetoothAdapter, connectable, state);
    }

    @Override
    public final void startScan(ScanListener listener)
        throws ReadException, ConnectionException {

        Scanner scanner = this.scanner;
        scanner.startScan(this, listener);
    }

    @Override
    public final boolean isScanning() {

        Scanner scanner = this.scanner;
        return scanner.isScanning();
    }

    @Override
    public final boolean stopScan() {

        Scanner scanner = this.scanner;
        return scanner.stopScan();
    }

    @Override
    public final BluetoothAdapter getBluetoothAdapter() {

        return this.bluetoothAdapter;
    }

    /**
     * A SecurityException, which the platform throws when a Bluetooth permission is missing, is
     * reported as disabled, so checkBluetoothEnabled refuses the scan with ReadException.
     */
    @Override
    public final boolean isEnabled() {

        try {

            BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
            return bluetoothAdapter.isEnabled();
        } catch (SecurityException e) {

             return false;
        }
    }

}
