package app.record;

import core.reflect.ReflectiveValue;

/**
 * Value encoded as an unsigned byte (UINT8).
 */
public final class BinaryFlag extends ReflectiveValue {

  // Instances created at class load; the results are not kept.
  static {
    new BinaryFlag(0);
    new BinaryFlag(1);
  }

  private final int value;

  public BinaryFlag(int value) {
    // Any value from 0 to 255 is accepted, not only 0 and 1; RecordCodec writes it as the one-byte
    // kind field.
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
