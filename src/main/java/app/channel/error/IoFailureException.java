package app.channel.error;

/**
 * The link or the secure session failed.
 */
public final class IoFailureException extends ProtocolException {
  public IoFailureException(String message) {
    super(message);
  }

  public IoFailureException(String message, Throwable cause) {
    super(message, cause);
  }
}
