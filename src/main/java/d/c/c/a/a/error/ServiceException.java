/*
 * BluetoothException subtype with optional cause; ConnectionException and OperationException
 * extend it.
 */
package d.c.c.a.a.error;

public class ServiceException extends BluetoothException {

  public ServiceException(final String message) {
    super(message);
  }

  public ServiceException(final String message, final Throwable cause) {
    super(message, cause);
  }

}
