/*
 * Wraps one unsigned byte checked to 0–255 and formats it through the hex codec. LOW through MAX
 * preset the values 0 to 3, but the constructor accepts any value in range.
 */
package app.record;

import app.tzdata.hex.HexCodec;
import core.reflect.ReflectiveValue;

public final class Level extends ReflectiveValue {

  public static final Level LOW = new Level(0);

  public static final Level MEDIUM = new Level(1);

  public static final Level HIGH = new Level(2);

  public static final Level MAX = new Level(3);

  private final int value;

  public Level(int value) {
    // Rejects anything outside one unsigned byte, e.g. 256 or -1.
    if (!(value >= 0 && value <= 255)) throw new IllegalArgumentException("argument out of range (UINT8)");
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }

  @Override
  public final String toString() {
    return HexCodec.formatUint8(this.value);
  }

}
