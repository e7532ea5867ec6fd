/*
 * Carries one scan result to its listener's onResult when run, so AbstractScanner can post
 * delivery to the main-thread handler.
 */
package app.ble.location;

import app.ble.ScanListener;
import app.ble.ScanResult2;

final class ResultRunnable
	implements Runnable {

	final ScanListener listener;
	final ScanResult2 result;

	ResultRunnable(ScanListener listener, ScanResult2 result) {

		super();

		this.listener = listener;
		this.result = result;
	}

	@Override
	public final void run() {

		this.listener.onResult(this.result);
	}
}
