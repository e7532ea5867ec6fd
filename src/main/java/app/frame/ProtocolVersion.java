package app.frame;

import core.reflect.ReflectiveValue;

/**
 * The 3-bit protocol version in the first header byte.
 */
public final class ProtocolVersion extends ReflectiveValue implements Comparable<ProtocolVersion> {
  /** The version this SDK speaks. */
  public static final ProtocolVersion Q = new ProtocolVersion(1);

  private final int value;

  public ProtocolVersion(int value) {
    if (value < 0 || value > 7) {
      throw new IllegalArgumentException("argument out of range: " + value);
    }
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  @Override
  public int compareTo(ProtocolVersion other) {
    return Integer.compare(value, other.value);
  }
}
