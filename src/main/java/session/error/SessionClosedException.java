/*
 * Message-only session exception; runHandshake reports it as a handshake timeout.
 */
package session.error;

public final class SessionClosedException extends SessionBaseException {

  public SessionClosedException( String message ) {
    super( message );
  }

}
