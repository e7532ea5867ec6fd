package app.frame;

/**
 * Error codes of ERROR frames.
 */
public final class ErrorCodes {
  /** This side refused the peer's authentication. */
  public static final ErrorCode AUTH_FAILED = new ErrorCode(1);
  /** The peer refused this side's authentication. */
  public static final ErrorCode REMOTE_AUTH_FAILED = new ErrorCode(2);

  private ErrorCodes() {
  }
}
