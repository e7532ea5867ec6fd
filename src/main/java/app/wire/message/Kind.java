package app.wire.message;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

/**
 * The wire protocol packet kind value.
 */
public final class Kind
  extends ReflectiveValue {

  /**
   * UINT8 value.
   */
  private final int value;

  static {
    new Kind(0);
  }

  /**
   * Constructor.
   *
   * @param v uint8
   */
  public Kind(final int v) {
    // Kind takes one byte in both packet layouts, so only 0 to 255 are accepted.
    if (v < 0 || v > 255) {
      throw new IllegalArgumentException("argument out of range (UINT8)");
    }
    this.value = v;
  }

  /**
   * Accessor.
   *
   * @return UINT8
   */
  public int getValue() {
    return value;
  }

  @Override
  public String toString() {
    // Printed as hex, like Address and Opcode.
    return HexCodec.formatUint8(this.value);
  }
}
