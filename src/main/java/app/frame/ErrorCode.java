package app.frame;

import core.reflect.ReflectiveValue;

/**
 * The 16-bit error code an ERROR frame carries.
 */
public final class ErrorCode extends ReflectiveValue {

  private final int value;

  public ErrorCode(int value) {
    if (value < 0 || value > 65535) {
      throw new IllegalArgumentException("argument out of range: " + value);
    }
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
