/*
 * Calls the listener's onStop when run; stopScan and forceStop post it on the main handler.
 */
package app.ble.location;

import app.ble.ScanListener;

final class StoppedRunnable
    implements Runnable {

    final ScanListener listener;

    StoppedRunnable(ScanListener listener) {

        super();

        this.listener = listener;
    }

    @Override
    public final void run() {

        this.listener.onStop();
    }
}
