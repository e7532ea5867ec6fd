package session.error;

import app.frame.Counter;

public final class EcException extends SessionBaseException {
  private final Counter errorCode;

  public EcException( Counter errorCode ) {
    // The message is "EC: " followed by the code's string form.
    super( "EC: " + errorCode );
    this.errorCode = errorCode;
  }

  public final Counter getErrorCode() { return this.errorCode; }
}
