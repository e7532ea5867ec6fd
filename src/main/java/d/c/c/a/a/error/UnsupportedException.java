/*
 * ApiException subtype for unsupported requests, with an optional message.
 */
package d.c.c.a.a.error;

public final class UnsupportedException extends ApiException {

  public UnsupportedException() { }

  public UnsupportedException(final String message) {
    super(message);
  }

}
