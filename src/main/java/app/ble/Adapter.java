package app.ble;

import app.ble.common.ConnectionParams;
import d.c.c.a.a.error.ConnectionException;
import d.c.c.a.a.error.ReadException;

/**
 * setListener may fail with a ReadException or a ConnectionException.
 */
public interface Adapter {
    boolean isEnabled();
    boolean isScanning();
    void setListener(final ScanListener listener) throws ReadException, ConnectionException;
    boolean isAdvertising();
    Connection connect(final ConnectionParams params);
}
