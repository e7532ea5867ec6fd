/*
 * Calls the listener's onStart when run; AbstractScanner posts it on the main handler.
 */
package app.ble.location;

import app.ble.ScanListener;

final class StartedRunnable
    implements Runnable {

    final ScanListener listener;

    StartedRunnable(ScanListener listener) {

        super();

        this.listener = listener;
    }

    @Override
    public final void run() {

        this.listener.onStart();
    }
}
