/*
 * Checked IOException root for the Bluetooth errors here, with a message and an optional cause.
 */
package d.c.c.a.a.error;

import java.io.IOException;

public class BluetoothException extends IOException {

  public BluetoothException(final String message) {
    super(message);
  }

  public BluetoothException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
