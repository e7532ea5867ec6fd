/*
 * Serves as the Gateway for secure connections. connect runs the opener's session setup on a
 * managed link and wraps the resulting handle in a transport from the session factory. dispatch
 * passes the link and that transport's channel handle to finishHandshake. invoke and invokeAsync
 * each return a fresh channel.
 */
package sbt.session.impl;

import app.handle.Resource;
import app.transport.Gateway;
import app.transport.Transport;
import app.transport.context.CallContext;
import app.transport.error.IoTransportException;
import link.connection.ManagedConnection;
import sbt.channel.SbtChannel;
import session.channel.SessionHandle;
import session.channel.SessionOpener;
import session.channel.error.SessionHandshakeException;
import session.channel.error.ShsException;
import session.error.ConfigException;
import session.error.EcException;
import session.error.IoSessionException;
import session.error.ProtocolException;

/**
 * Opens a secure session on a connected link (the handshake) and hands out its transport; closes
 * the session again with SESSION_FIN.
 */
public final class SbtChannelManager implements Gateway {
  private final SessionOpener opener;
  private final app.net.session.SessionFactory sessions;

  public SbtChannelManager(SessionOpener opener, app.net.session.SessionFactory sessions) {
    if (opener == null || sessions == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.opener = opener;
    this.sessions = sessions;
  }

  @Override
  public final Transport connect(CallContext callContext, Resource handle)
      throws ShsException, SessionHandshakeException {
    // The handle must be a ManagedConnection; any other Resource fails with ClassCastException
    // before any handshake traffic.
    final ManagedConnection connection = (ManagedConnection) handle;
    final SessionHandle session = opener.openSession(connection);
    return sessions.open(callContext, connection, session);
  }

  @Override
  public final void dispatch(Transport transport, Resource handle)
      throws ProtocolException, SessionHandshakeException, IoTransportException {
    try {
      opener.finishHandshake((ManagedConnection) handle, transport.getChannel().getHandle());
    } catch (IoSessionException | EcException | ConfigException e) {
      throw new IoTransportException(e);
    }
  }

  @Override
  public final SbtChannel invoke(Transport transport, Resource handle) {
    // Both arguments are ignored; the new channel's max payload size stays 0 until something sets
    // it.
    return new SbtChannel();
  }

  @Override
  public final SbtChannel invokeAsync(Transport transport, Resource handle) {
    return new SbtChannel();
  }
}
