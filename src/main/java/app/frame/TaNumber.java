package app.frame;

import core.reflect.ReflectiveValue;

/**
 * The 16-bit transaction number of a frame header (the step number during the handshake).
 */
public final class TaNumber extends ReflectiveValue {
  private static final int TERMINAL_VALUE = 0xFFFF;

  public static final TaNumber NONE = new TaNumber(0);
  public static final TaNumber INITIAL = new TaNumber(1);
  /** Closes a session (SESSION_FIN). */
  public static final TaNumber TERMINAL = new TaNumber(TERMINAL_VALUE);

  private final int value;

  public TaNumber(int value) {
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

  public TaNumber next() {
    if (!hasNext()) {
      throw new IllegalStateException("transaction number overflow");
    }
    return new TaNumber(value + 1);
  }
}
