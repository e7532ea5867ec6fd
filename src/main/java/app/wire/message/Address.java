package app.wire.message;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

/**
 * Source/destination address value
 */
public final class Address
  extends ReflectiveValue {
  /**
   * Address 1.
   */
  public static final Address ONE;

  /**
   * Address 2.
   */
  public static final Address TWO;

  /**
   * UINT8 value.
   */
  private final int value;

  static {
    new Address(0);
    // Shared constants. TimedPacket uses TWO as its default source and ONE as its default
    // destination.
    ONE = new Address(1);
    TWO = new Address(2);
  }

  /**
   * Constructor.
   *
   * @param v uint8
   */
  public Address(final int v) {
    // Addresses take one byte on the wire, so only 0 to 255 are accepted.
    if (v < 0 || v > 255) {
      throw new IllegalArgumentException("argument out of range (UINT8)");
    }
    this.value = v;
  }

  /**
   * Value accessor.
   *
   * @return the uint8 value
   */
  public int getValue() {
    return value;
  }

  @Override
  public String toString() {
    return HexCodec.formatUint8(this.value);
  }
}
