/*
 * A resource that also exposes its session configuration.
 */
package link.connection;

import app.handle.Resource;
import session.config.SessionComponents;

public interface ConnectionSource extends Resource {
	/** Obtain connection configuration. */
	SessionComponents getConfig();
}
