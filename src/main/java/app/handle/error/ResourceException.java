package app.handle.error;

import java.io.IOException;

/*
 Runtime handle exception.
 */
public class ResourceException extends IOException {
  /**
   * Create new exception instance.
   */
  public ResourceException(final String message, final Throwable cause) {
    // Checked, as an IOException subclass, so IOException handlers also catch it.
    super(message, cause);
  }

  /**
   * Create new exception instance.
   */
  public ResourceException(final Throwable cause) {
    super(cause);
  }
}
