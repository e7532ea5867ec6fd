package app.channel.error;

import app.transport.error.TransportException;

/**
 * A device request failed; the subclasses say how.
 */
public class ProtocolException extends TransportException {
  public ProtocolException(String message) {
    super(message);
  }

  public ProtocolException(String message, Throwable cause) {
    super(message, cause);
  }
}
