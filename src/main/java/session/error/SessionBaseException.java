/*
 * Root of the session exceptions, extending app.crypto.CryptoException; its four constructors only
 * forward message and cause.
 */
package session.error;

public class SessionBaseException extends app.crypto.CryptoException {

  public SessionBaseException() {
  }


  public SessionBaseException( String message ) {
    super( message );
  }


  public SessionBaseException( String message, Throwable cause ) {
    super( message, cause );
  }


  public SessionBaseException( Throwable cause ) {
    super( cause );
  }
}
