/*
 * Unchecked base for property errors, keeping the message and cause.
 */
package core.reflect.error;

public class PropertyException extends RuntimeException {
  public PropertyException(String message, Throwable cause) {
    super(message, cause);
  }
}
