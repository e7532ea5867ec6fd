/*
 * ConnectionException subtype for state errors, with a message only.
 */
package d.c.c.a.a.error;

public final class StateException extends ConnectionException {

  public StateException(final String message) {
    super(message);
  }

}
