/*
 * SessionException that accepts only a ResourceException as its cause.
 */
package session.error;

import app.handle.error.ResourceException;

public final class WrappedSessionException extends SessionException {
  public WrappedSessionException( ResourceException cause ) {
    super( cause );
  }
}
