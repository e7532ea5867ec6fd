package app.frame;

/**
 * Error codes of ERROR frames.
 */
public final class ErrorCodes {
  /** This side refused the peer's authentication. */
  public static final Counter AUTH_FAILED = new Counter(1);
  /** The peer refused this side's authentication. */
  public static final Counter REMOTE_AUTH_FAILED = new Counter(2);

  private ErrorCodes() {
  }
}
