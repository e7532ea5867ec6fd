/*
 * Session exception that requires both a message and a cause.
 */
package session.error;

public final class AuthenticationException extends SessionBaseException {
  public AuthenticationException( String message, Throwable cause ) {
    super( message, cause );
  }
}
