/*
 * Base for API-level errors: a HandleException with an optional message.
 */
package d.c.c.a.a.error;

import app.handle.error.HandleException;

public class ApiException extends HandleException {

  public ApiException() { }

  public ApiException(final String message) {
    super(message);
  }

}
