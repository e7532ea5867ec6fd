/*
 * Session exception that accepts only an IOException as its cause.
 */
package session.error;

import java.io.IOException;

public final class IoSessionException extends SessionBaseException {
  public IoSessionException( IOException cause ) {
    super( cause );
  }
}
