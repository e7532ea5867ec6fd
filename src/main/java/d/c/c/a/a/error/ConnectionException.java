/*
 * ServiceException subtype for connection errors; StateException extends it.
 */
package d.c.c.a.a.error;

public class ConnectionException extends ServiceException {

  public ConnectionException(final String message) {
    super(message);
  }

}
