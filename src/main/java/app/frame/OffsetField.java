package app.frame;

import core.reflect.ReflectiveValue;

/**
 * The 16-bit transaction number of a frame header (the step number during the handshake).
 */
public final class OffsetField extends ReflectiveValue {
  private static final int TERMINAL_VALUE = 0xFFFF;

  public static final OffsetField NONE = new OffsetField(0);
  public static final OffsetField INITIAL = new OffsetField(1);
  /** Closes a session (SESSION_FIN). */
  public static final OffsetField TERMINAL = new OffsetField(TERMINAL_VALUE);

  private final int value;

  public OffsetField(int value) {
    if (value < 0 || value > 65535) {
      throw new IllegalArgumentException("argument out of range: " + value);
    }
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public boolean hasNext() {
    return value + 1 < TERMINAL_VALUE;
  }

  public OffsetField next() {
    if (!hasNext()) {
      throw new IllegalStateException("transaction number overflow");
    }
    return new OffsetField(value + 1);
  }
}
