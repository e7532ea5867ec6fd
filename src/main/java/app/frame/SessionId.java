package app.frame;

import core.reflect.ReflectiveValue;

/**
 * The 16-bit session id of a frame header.
 */
public final class SessionId extends ReflectiveValue {
  /** No session yet: the session request. */
  public static final SessionId NONE = new SessionId(0);
  /** The base session the handshake runs in. */
  public static final SessionId INITIAL = new SessionId(1);

  private static final int UNLIMITED_ID = 0xFFFF;

  private final int value;

  public SessionId(int value) {
    if (value < 0 || value > 65535) {
      throw new IllegalArgumentException("argument out of range: " + value);
    }
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * An unlimited session starts its transaction numbers over instead of closing when they run out.
   */
  public boolean isUnlimited() {
    return value == UNLIMITED_ID;
  }
}
