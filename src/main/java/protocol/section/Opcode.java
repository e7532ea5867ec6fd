/*
 * Wraps an unsigned 16-bit operation code checked to 0–65535 and prints it through the hex codec.
 * KIND_3 to KIND_13 are eleven preset instances for the values 3 to 13.
 */
package protocol.section;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class Opcode extends ReflectiveValue {

  /**
   * The presets are ordinary instances. The constructor accepts any value in range, so codes
   * outside 3–13 can be built too.
   */
  public static final Opcode KIND_3 = new Opcode(3);

  public static final Opcode KIND_4 = new Opcode(4);

  public static final Opcode KIND_5 = new Opcode(5);

  public static final Opcode KIND_6 = new Opcode(6);

  public static final Opcode KIND_7 = new Opcode(7);

  public static final Opcode KIND_8 = new Opcode(8);

  public static final Opcode KIND_9 = new Opcode(9);

  public static final Opcode KIND_10 = new Opcode(10);

  public static final Opcode KIND_11 = new Opcode(11);

  public static final Opcode KIND_12 = new Opcode(12);

  public static final Opcode KIND_13 = new Opcode(13);

  private final int value;

  public Opcode(int value) {
    // E.g. 65535 passes and 65536 throws.
    if (!(value >= 0 && value <= 65535)) throw new IllegalArgumentException("argument out of range (UINT16)");
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }

  @Override
  public final String toString() {
    return HexCodec.formatUint16(this.value);
  }

}
