package app.net.session;

import app.transport.Transport;
import app.transport.context.CallContext;
import link.connection.ManagedConnection;
import session.channel.SessionHandle;

/**
 * Opens the request transport of an established secure session.
 */
public interface SessionFactory {
  Transport open(CallContext context, ManagedConnection connection, SessionHandle session);
}
