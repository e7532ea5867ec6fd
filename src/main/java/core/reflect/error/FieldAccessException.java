/*
 * Signals a failure while handling one named field reflectively.
 */
package core.reflect.error;

public final class FieldAccessException extends NamedPropertyException {
  public FieldAccessException(String name, Throwable cause) {
    super(name, cause);
  }
}
