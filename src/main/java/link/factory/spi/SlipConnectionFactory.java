/*
 * Binds the connection factory's parameter type to BLE ConnectionParams.
 */
package link.factory.spi;

import app.ble.common.ConnectionParams;
import link.connection.ConnectionFactory;

public interface SlipConnectionFactory extends ConnectionFactory<ConnectionParams> {
}
