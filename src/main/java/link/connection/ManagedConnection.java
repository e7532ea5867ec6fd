package link.connection;

import link.adapter.ConnectionAdapter;
import session.error.ProtocolException;

/**
 * Connection that provides an adapter once opened.
 */
public interface ManagedConnection extends ConnectionSource {
	/**
	 * Obtain adapter for user application.
	 * 
	 * @return current active adapter
	 * @throws ProtocolException if not connected
	 */
	ConnectionAdapter getAdapter() throws ProtocolException;
}
