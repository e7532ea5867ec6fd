/*
 * Owns one secure connection, with the transport field as the open-state marker shared by its
 * synchronized methods. reset orders the link, the session transport and the channel. Failures in
 * reset and disconnect both end with the link closed. value, detach and snapshot pass straight to
 * the managed link.
 */
package sbt.channel.impl;

import app.handle.Handle;
import app.handle.value.Value;
import app.transport.Gateway;
import app.transport.Transport;
import app.transport.context.CallContext;
import app.transport.error.TransportRuntimeException;
import d.c.c.a.a.error.UnsupportedException;
import link.connection.ManagedConnection;
import sbt.channel.SbtChannel;
import sbt.channel.SbtConnection;
import session.error.ProtocolException;
import app.transport.error.ConfigurationException;

/**
 * A secure connection over a managed link: reset() connects the link and opens the session
 * through the gateway, disconnect() closes the session and the link.
 */
public final class DefaultSbtConnection implements SbtConnection {
  private final CallContext context;
  private final ManagedConnection connection;
  private final Gateway gateway;
  /**
   * Non-null only between a successful reset and the next disconnect or failed reset; isOpen and
   * disconnect rely on it.
   */
  private Transport transport;
  /**
   * Replaced by each successful reset but never cleared, so getChannel can still return the last
   * session's channel after disconnect.
   */
  private SbtChannel channel;

  public DefaultSbtConnection(CallContext context, ManagedConnection connection, Gateway gateway) {
    if (context == null || connection == null || gateway == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.context = context;
    this.connection = connection;
    this.gateway = gateway;
  }

  @Override
  public final synchronized void reset() throws TransportRuntimeException {
    try {
      // The link must be connected before the gateway opens a session over it, and the channel is
      // built only once a transport exists.
      connection.reset();
      transport = gateway.connect(context, connection);
      channel = gateway.invoke(transport, connection);
    } catch (Exception e) {
      // Any failure, including one from invoke after the transport opened, drops the transport and
      // closes the link before rethrowing.
      transport = null;
      connection.close();
      throw new TransportRuntimeException("failed to open the secure session", e);
    }
  }

  @Override
  public final synchronized void disconnect() {
    try {
      // With no session open there is nothing to end; the finally block still closes the link.
      if (transport != null) {
        gateway.dispatch(transport, connection);
      }
    } catch (Exception e) {
      // The link is closed below whether or not the device answered SESSION_FIN.
    } finally {
      transport = null;
      connection.close();
    }
  }

  @Override
  public final void close() {
    // Lets code that only knows the Resource interface end the session as well as the link.
    disconnect();
  }

  @Override
  public final synchronized boolean isOpen() {
    // Needs both: a session transport and a link that still reports open.
    return transport != null && connection.isOpen();
  }

  @Override
  public final synchronized SbtChannel getChannel() {
    return channel;
  }

  @Override
  public final synchronized Transport getTransport() {
    return transport;
  }

  @Override
  public final Value value() throws UnsupportedException, ProtocolException, ConfigurationException {
    return connection.value();
  }

  @Override
  public final Handle detach() {
    // Returns the link without clearing the transport, so this object's open state is unchanged.
    return connection;
  }

  @Override
  public final Value snapshot() throws UnsupportedException, ProtocolException, ConfigurationException {
    return connection.snapshot();
  }
}
