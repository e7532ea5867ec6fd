package app.net.handshake;

import app.protocol.ProtocolState;
import app.tls.handshake.error.InvalidatedResultException;
import link.connection.ManagedConnection;

/**
 * Creates the handshake frame exchanges of a connection.
 */
public interface HandshakeFactory {
  /** The handshake over the base session of the connection. */
  HandshakeSession createHandshake(ManagedConnection connection) throws InvalidatedResultException;

  /** The closing exchange of an established session. */
  HandshakeSession createTerminatorHandshake(ProtocolState session, ManagedConnection connection);
}
