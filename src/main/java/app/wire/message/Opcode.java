/*
 * Holds one unsigned 8-bit wire opcode. The constructor range-checks it, toString formats it as
 * hex, and ExtendedPacketCodec reads and writes it as a single byte. The static block builds
 * instances for a set of listed values, and two of them are kept as shared constants.
 */
package app.wire.message;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

/**
 * The wire protocol opcode value.
 */
public final class Opcode
  extends ReflectiveValue {

  /**
   * Seven.
   */
  public static final Opcode OPCODE_7;
  /**
   * Opcode at hex value 0x68.
   */
  public static final Opcode OPCODE_104;

  /**
   * UINT8 value.
   */
  private int value;

  static {
    // Only OPCODE_7 and OPCODE_104 are stored in fields; the other instances built here are not
    // held by any field of this class.
    new Opcode(0);
    new Opcode(1);
    new Opcode(2);
    new Opcode(3);
    new Opcode(4);
    new Opcode(5);
    new Opcode(6);
    OPCODE_7 = new Opcode(7);
    new Opcode(8);
    new Opcode(9);
    new Opcode(10);
    new Opcode(64);
    new Opcode(65);
    new Opcode(66);
    new Opcode(67);
    new Opcode(68);
    new Opcode(69);
    new Opcode(70);
    new Opcode(71);
    new Opcode(72);
    new Opcode(73);
    new Opcode(74);
    new Opcode(75);
    new Opcode(76);
    new Opcode(77);
    new Opcode(78);
    new Opcode(79);
    new Opcode(80);
    new Opcode(81);
    new Opcode(82);
    new Opcode(83);
    new Opcode(84);
    new Opcode(85);
    new Opcode(86);
    new Opcode(87);
    new Opcode(88);
    new Opcode(89);
    new Opcode(90);
    new Opcode(91);
    new Opcode(92);
    new Opcode(93);
    new Opcode(94);
    new Opcode(95);
    new Opcode(96);
    new Opcode(97);
    new Opcode(98);
    new Opcode(99);
    new Opcode(100);
    new Opcode(101);
    new Opcode(102);
    new Opcode(103);
    OPCODE_104 = new Opcode(104);
    new Opcode(105);
    new Opcode(255);
  }

  /**
   * Constructor.
   *
   * @param v UINT8
   */
  public Opcode(final int v) {
    // Anything outside 0 to 255 is rejected before the field is set, so -1 or 256 throws
    // IllegalArgumentException.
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

  /**
   * Checks whether this is opcode is set.
   *
   * @return true if opcode is set.
   */
  public boolean isSet() {
    // Zero counts as the unset opcode, and every value from 1 to 255 counts as set.
    return this.value != 0;
  }

  @Override
  public String toString() {
    return HexCodec.formatUint8(this.value);
  }
}
