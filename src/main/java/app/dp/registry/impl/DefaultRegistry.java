/*
 * Implements the Registry marker; its constructor builds an ErrorCodeMapper and a WifiStateMapper
 * without keeping either.
 */
package app.dp.registry.impl;

import app.dp.registry.Registry;

public final class DefaultRegistry implements Registry {

	public DefaultRegistry() {
		new ErrorCodeMapper();
		new WifiStateMapper();
	}
}
