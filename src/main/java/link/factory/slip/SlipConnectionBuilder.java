/*
 * Builds BLE connections from connection parameters: the driver opens a Connection, which is
 * wrapped in an AdapterConnection together with the adapter factory. The returned connection has
 * no adapter yet, so reset must be called before getAdapter succeeds. Connect failures surface as
 * AuthenticationException.
 */
package link.factory.slip;

import app.ble.Adapter;
import app.ble.Connection;
import app.ble.common.ConnectionParams;
import d.c.c.a.a.error.ServiceException;
import link.adapter.AdapterFactory;
import link.connection.ManagedConnection;
import link.connection.impl.AdapterConnection;
import link.factory.spi.SlipConnectionFactory;
import session.config.SessionComponents;
import session.error.AuthenticationException;

/**
 * Manufacture adapted (Slip) connections to BLE.
 */
public final class SlipConnectionBuilder implements SlipConnectionFactory {
	private final Adapter driver;
	private final AdapterFactory adapterFactory;

	public SlipConnectionBuilder(Adapter driver, AdapterFactory adapterFactory) {
		if (driver == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		// Only a factory that accepts Connection can adapt what driver.connect returns, so any
		// other factory is refused at construction.
		if (adapterFactory.supports(Connection.class)) {
			this.driver = driver;
			this.adapterFactory = adapterFactory;
		} else {
			throw new IllegalArgumentException("invalid adapter factory");
		}
	}

	private ManagedConnection createConnection(SessionComponents config, ConnectionParams params)
			throws AuthenticationException {
		if (config == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (params == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		final Connection resource;
		try {
			// Runtime failures are caught too, so callers see a single checked exception type for
			// connect failures.
			resource = driver.connect(params);
		} catch (final RuntimeException ex) {
			throw new AuthenticationException("failed to create BTLE-SLIP connection (internal error)", ex);
        } catch (final ServiceException ex) {
            throw new AuthenticationException("failed to create BTLE-SLIP connection", ex);
        }
		return new AdapterConnection(config, resource, adapterFactory);
	}

    @Override
    public final ManagedConnection create(SessionComponents config, ConnectionParams params)
            throws AuthenticationException {
        return createConnection(config, params);
	}
}
