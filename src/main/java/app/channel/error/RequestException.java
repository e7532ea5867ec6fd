package app.channel.error;

/**
 * The response could not be decoded.
 */
public final class RequestException extends ProtocolException {
  public RequestException(String message) {
    super(message);
  }

  public RequestException(String message, Throwable cause) {
    super(message, cause);
  }
}
