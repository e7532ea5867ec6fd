/*
 * Connection whose adapter is a frame-level ConnectionAdapter, given to callers once reset has
 * built it.
 */
package link.connection.impl;

import app.handle.Resource;
import link.adapter.AdapterFactory;
import link.adapter.ConnectionAdapter;
import link.connection.ManagedConnection;
import session.config.SessionComponents;
import session.error.ProtocolException;

/**
 * Adapter-transformed communication channel.
 */
public final class AdapterConnection extends AbstractConnection<ConnectionAdapter> implements ManagedConnection {

    public AdapterConnection(SessionComponents config, Resource resource,
            AdapterFactory adapterFactory) {
        super(config, resource, adapterFactory);
	}

	@Override
	public final ConnectionAdapter getAdapter() throws ProtocolException {
		final Object r = adapter;
		// Before a successful reset, after close, or after a failed reset, the adapter is null and
		// callers get ProtocolException.
		if (r == null) {
			throw new ProtocolException("not connected");
		}
		return (ConnectionAdapter) r;
	}
}
