/*
 * ServiceException subtype for operation errors; ReadException extends it.
 */
package d.c.c.a.a.error;

public class OperationException extends ServiceException {

  public OperationException(final String message) {
    super(message);
  }

}
