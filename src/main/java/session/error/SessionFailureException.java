/*
 * Session exception built from a cause, with an optional message; it adds no state.
 */
package session.error;

public final class SessionFailureException extends SessionBaseException {

  public SessionFailureException( String message, Throwable cause ) {
    super( message, cause );
  }

  public SessionFailureException( Throwable cause ) {
    super( cause );
  }
}
