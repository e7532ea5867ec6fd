/*
 * Scanning contract used by the adapter: start with an adapter and listener, ask whether a scan
 * runs, and stop it with a boolean result.
 */
package scan;

import app.ble.ScanListener;
import d.c.c.a.a.error.ConnectionException;
import d.c.c.a.a.error.ReadException;
import app.kit.ble.core.impl.platform.adapter.BluetoothAdapterApi;

public interface Scanner {

    boolean isScanning();

    void startScan(BluetoothAdapterApi adapter, ScanListener listener)
        throws ReadException, ConnectionException;

    boolean stopScan();

}
