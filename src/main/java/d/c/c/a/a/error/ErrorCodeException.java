/*
 * ResourceException that carries an integer error code and builds its message from the code plus
 * the optional text. The code stays available through getErrorCode.
 */
package d.c.c.a.a.error;

import app.handle.error.ResourceException;

public final class ErrorCodeException extends ResourceException {

  private final int errorCode;

  public ErrorCodeException(final int errorCode, final String message) {
    this(errorCode, message, null);
  }

  public ErrorCodeException(final int errorCode, final String message, final Throwable cause) {
    super(buildMessage(errorCode, message), cause);
    this.errorCode = errorCode;
  }

  /**
   * Uses code 2 with the cause's text as the message. A null cause throws NullPointerException
   * from cause.toString().
   */
  public ErrorCodeException(final Throwable cause) {
    this(2, cause.toString(), cause);
  }

  /**
   * Code 5 with message "timeout" gives "EC:  5 - timeout". A null message gives just "EC:  5".
   */
  private static String buildMessage(final int errorCode, final String message) {
    try {
      final StringBuilder builder = new StringBuilder();
      builder.append("EC:  ").append(errorCode);
      if (message != null)
        builder.append(" - ").append(message);
      return builder.toString();
    } catch (RuntimeException e) {
      return message;
    }
  }

  public final int getErrorCode() {
    return errorCode;
  }

}
