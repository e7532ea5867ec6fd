/*
 * OperationException subtype for read errors, with a message only.
 */
package d.c.c.a.a.error;

public final class ReadException extends OperationException {

  public ReadException(final String message) {
    super(message);
  }

}
