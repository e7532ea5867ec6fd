/*
 * Holds an error code, shown in the message after "EC: "; callers branch on getErrorCode.
 */
package session.error;

import app.frame.ErrorCode;

public final class EcException extends SessionBaseException {
  private final ErrorCode errorCode;

  public EcException( ErrorCode errorCode ) {
    super( "EC: " + errorCode );
    this.errorCode = errorCode;
  }

  public final ErrorCode getErrorCode() { return this.errorCode; }
}
