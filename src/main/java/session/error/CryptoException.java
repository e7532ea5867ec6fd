/*
 * Same simple name as app.crypto.CryptoException, which SessionBaseException extends; imports
 * decide which applies.
 */
package session.error;

public final class CryptoException extends SessionBaseException {

  public CryptoException( String message, Throwable cause ) {
    super( message, cause );
  }

  public CryptoException( Throwable cause ) {
    super( cause );
  }
}
