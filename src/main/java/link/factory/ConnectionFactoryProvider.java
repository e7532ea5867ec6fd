package link.factory;

import app.ble.Adapter;
import link.factory.spi.SlipConnectionFactory;

/**
 * Supplies a connection factory bound to the given BLE adapter.
 */
public interface ConnectionFactoryProvider {
	/**
	 * Get device-specific connection factory.
	 * 
	 * @param driver BLE service
	 * @return a connection factory
	 */
	SlipConnectionFactory createFactory(Adapter driver);
}
