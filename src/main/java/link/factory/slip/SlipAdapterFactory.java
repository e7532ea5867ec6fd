/*
 * Adapter factory for BLE connections. It reuses the connection's response byte channel, caps its
 * maximum length at the session's window size, and leaves framing to the LinkAdapter built by the
 * base class.
 */
package link.factory.slip;

import app.ble.Connection;
import app.channel.slip.ByteChannel;
import app.handle.Resource;
import d.c.c.a.a.error.UnsupportedException;
import link.adapter.base.AbstractAdapterFactory;
import session.config.SessionComponents;

public final class SlipAdapterFactory extends AbstractAdapterFactory {

	@Override
	public final boolean supports(Class<?> type) {
		// True for Connection and any subtype; SlipConnectionBuilder refuses factories that reject
		// Connection.class.
		return Connection.class.isAssignableFrom(type);
	}

	@Override
	protected final ByteChannel buildAdapter(SessionComponents config,
			Resource resource) throws UnsupportedException {
		if (config == null) {
			throw new IllegalArgumentException("'null' argument");
		}
		if (resource == null) {
			throw new IllegalArgumentException("'null' argument");
		}
        if (!(resource instanceof Connection)) {
            throw new IllegalArgumentException(
                    "unsupported connection: " + resource.getClass().toString());
        }
        final ByteChannel link = ((Connection) resource).getResponse();
		link.setMaxLength(config.params().getWindowSize());
		return link;
	}
}
