package app.wire.message;

import app.model.Uint8Value;
import core.reflect.ReflectiveValue;

/**
 * Message header.
 */
public final class Header
  extends ReflectiveValue {

  /**
   * Message code.
   */
  private final Uint8Value code;

  /**
   * Message parameter count.
   */
  private final int count;

  /**
   * Constructor.
   *
   * @param messageCode  UINT8 message code
   * @param countMessage UINT8 message parameter count
   */
  public Header(
    final Uint8Value messageCode,
    final int countMessage) {
    // The count is sent as a single byte, so it is limited to 0 to 255. Only the count is
    // range-checked here; the code is stored as given.
    if (countMessage < 0 || countMessage > 255) {
      throw new IllegalArgumentException("argument out of range (UINT8)");
    }
    this.code = messageCode;
    this.count = countMessage;
  }

  /**
   * Accessor.
   *
   * @return the message code.
   */
  public Uint8Value getCode() {
    return code;
  }

  /**
   * Accessor.
   *
   * @return the message parameter count.
   */
  public int getCount() {
    return count;
  }
}
