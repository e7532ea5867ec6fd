package app.handle.error;

import java.io.IOException;

/*
 Handle exception.
 */
@SuppressWarnings({"EmptyClass"})
public class HandleException extends IOException {
  /**
   * Create new exception instance.
   */
  public HandleException() {
  }

  /**
   * Create new exception instance.
   */
  public HandleException(final String message) {
    // Checked, as an IOException subclass, so IOException handlers also catch it.
    super(message);
  }

  /**
   * Create new exception instance.
   */
  public HandleException(final String message, final Throwable cause) {
    super(message, cause);
  }

  /**
   * Create new exception instance.
   */
  public HandleException(final Throwable cause) {
    // The message becomes cause.toString(), or stays null when cause is null.
    super(cause);
  }
}
