package session.channel;

import link.connection.ManagedConnection;
import session.channel.error.SessionHandshakeException;
import session.channel.error.ShsException;
import session.error.ConfigException;
import session.error.EcException;
import session.error.IoSessionException;
import session.error.ProtocolException;

/**
 * Secure-Session OPENER; opens sessions over a connection by running a handshake, and finishes them again.
 */
public interface SessionOpener {

  /**
   * Runs the secure handshake over the connection and returns the resulting session.
   */
  SessionHandle openSession( ManagedConnection protocolPort ) throws ShsException;

  /**
   * Finishes an active session over the connection and closes it.
   * Returns false if the session was no longer active.
   */
  boolean finishHandshake(ManagedConnection to , SessionHandle of ) throws ProtocolException , IoSessionException , EcException , ConfigException , SessionHandshakeException;
}
