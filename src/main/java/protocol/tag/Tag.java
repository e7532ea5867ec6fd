package protocol.tag;

import core.reflect.ReflectiveValue;

public final class Tag extends ReflectiveValue {

  // Instance created at class load; the result is not kept.
  static {
    new Tag(0);
  }

  private final int value;

  public Tag(int value) {
    // The value is limited to 0..255 so TagCodec can store it in one byte and read it back
    // unchanged.
    if (!(value >= 0 && value <= 255)) throw new IllegalArgumentException("argument out of range (UINT8)");
    this.value = value;
  }

  public final int getValue() {
    return this.value;
  }

}
