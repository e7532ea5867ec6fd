/*
 * Wraps one unsigned byte checked to 0–255. Its toString prints decimal, unlike Level, which
 * formats through the hex codec.
 */
package app.record;

import core.reflect.ReflectiveValue;

public final class UInt8Value extends ReflectiveValue {

  // Instance created at class load; the result is not kept.
  static {
    new UInt8Value(255);
  }

  private final int value;

  public UInt8Value(int value) {
    // E.g. 255 passes and 256 throws.
    if (!(value >= 0 && value <= 255)) throw new IllegalArgumentException("argument out of range (UINT8)");
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }

  @Override
  public final String toString() {
    return Integer.toString(this.value);
  }

}
