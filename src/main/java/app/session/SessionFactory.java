/*
 * Creates a scan listener that reports scan events to a given session.
 */
package app.session;

import app.ble.ScanListener;
import sdk.error.ScanSession;

public interface SessionFactory {

    ScanListener createHandler(ScanSession listener);
}
