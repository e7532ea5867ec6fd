/*
 * Implements WifiCallback with no methods of its own; the constructor creates a NoOpListener and
 * discards it.
 */
package app.dp.registry.impl;

import sdk.device.wifi.WifiCallback;

public final class ListenerRegistry implements WifiCallback {

	public ListenerRegistry() {
		new NoOpListener();
	}
}
