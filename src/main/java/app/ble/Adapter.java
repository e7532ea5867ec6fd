/*
 * Declares the scanning and connection entry points: callers check whether the adapter is enabled,
 * start a scan that reports to a listener, stop it, and open connections from a parameter object.
 */
package app.ble;

import app.ble.common.ConnectionParams;
import d.c.c.a.a.error.ConnectionException;
import d.c.c.a.a.error.ReadException;
import d.c.c.a.a.error.ServiceException;

public interface Adapter {
    boolean isEnabled();
    boolean isScanning();
    void startScan(final ScanListener listener) throws ReadException, ConnectionException;
    boolean stopScan() throws ServiceException;
    Connection connect(final ConnectionParams params) throws ServiceException;
}
