package app.channel.error;

/**
 * The request could not be encoded or sent.
 */
public final class ConnectionException extends ProtocolException {
  public ConnectionException(String message) {
    super(message);
  }

  public ConnectionException(String message, Throwable cause) {
    super(message, cause);
  }
}
