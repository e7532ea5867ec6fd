/*
 * IOException subclass outside the BluetoothException tree, offering message, message-with-cause
 * and cause-only constructors.
 */
package d.c.c.a.a.error;

import java.io.IOException;

public final class IoWrapperException extends IOException {

  public IoWrapperException(final String message) {
    super(message);
  }

  public IoWrapperException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public IoWrapperException(final Throwable cause) {
    super(cause);
  }

}
