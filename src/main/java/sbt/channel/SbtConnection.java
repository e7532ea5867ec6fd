package sbt.channel;

import app.handle.Resource;
import app.transport.Transport;
import app.transport.error.TransportRuntimeException;

/**
 * A secure connection to one device: reset() connects and runs the handshake, disconnect() ends
 * the session and the link.
 */
public interface SbtConnection extends Resource {
  @Override
  void reset() throws TransportRuntimeException;

  void disconnect();

  SbtChannel getChannel();

  /** The request transport of the open session, or null while not connected. */
  Transport getTransport();
}
