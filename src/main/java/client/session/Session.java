package client.session;

import app.transport.context.CallContext;
import session.channel.SessionHandle;

/**
 * The secure session a transport runs in: its call context and its session handle.
 */
public interface Session {
  CallContext getConnection();

  SessionHandle getHandle();
}
