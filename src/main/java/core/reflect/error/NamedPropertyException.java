/*
 * The message reads like property: 'id' - cause: java.lang.NullPointerException; a null name
 * leaves the message null.
 */
package core.reflect.error;

public class NamedPropertyException extends PropertyException {
  public NamedPropertyException(String name, Throwable cause) {
    super(
      null == name ? null :
        "property: '" + name + "'" +
        (null == cause ? "" : " - cause: " + cause.toString()),
      cause
    );
  }
}
