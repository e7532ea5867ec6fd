/*
 * Resource exception built from a cause, with or without a message, and outside the
 * SessionBaseException hierarchy.
 */
package session.error;

import app.handle.error.ResourceException;

public class SessionException extends ResourceException {

  public SessionException( String message, Throwable cause ) {
    super( message, cause );
  }


  public SessionException( Throwable cause ) {
    super( cause );
  }
}
