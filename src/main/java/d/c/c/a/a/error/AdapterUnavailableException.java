/*
 * Raised by AdapterProvider when there is no Bluetooth service, no adapter, or an unsupported SDK.
 */
package d.c.c.a.a.error;

public final class AdapterUnavailableException extends BluetoothException {

  public AdapterUnavailableException(final String message) {
    super(message);
  }

}
