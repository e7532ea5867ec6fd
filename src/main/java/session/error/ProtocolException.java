/*
 * Extends HandleException, not SessionBaseException, so catching session exceptions misses it; it
 * is built from a message, a cause or both.
 */
package session.error;

import app.handle.error.HandleException;

public final class ProtocolException extends HandleException {

  public ProtocolException( String message ) {
    super( message );
  }


  public ProtocolException( String message, Throwable cause ) {
    super( message, cause );
  }


  public ProtocolException( Throwable cause ) {
    super( cause );
  }
}
