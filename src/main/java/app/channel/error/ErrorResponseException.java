/*
 * Callers can catch it as a ProtocolException or a TransportException, together with the other
 * request failures.
 */
package app.channel.error;

/**
 * No response came in time.
 */
public final class ErrorResponseException extends ProtocolException {
  public ErrorResponseException(String message) {
    super(message);
  }

  public ErrorResponseException(String message, Throwable cause) {
    super(message, cause);
  }
}
