package link.connection;

import session.config.SessionComponents;
import session.error.AuthenticationException;

/**
 * Builds connections from a session configuration plus device parameters of type S.
 */
public interface ConnectionFactory<S> {
	/**
	 * Build a connection to device.
	 * 
	 * @param config session configuration
	 * @param params device parameters
	 * @return a (not necessarily open) connection
	 * @throws AuthenticationException if the connection cannot be created
	 */
	ManagedConnection create(SessionComponents config, S params) throws AuthenticationException;
}
