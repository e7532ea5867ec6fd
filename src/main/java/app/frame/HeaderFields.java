/*
 * Holds the response flag, frame type, session id and transaction number of a packet in final
 * fields set once by the constructor, which the getters only return.
 */
package app.frame;

import core.reflect.ReflectiveValue;

/**
 * The header fields a packet carries: response flag, type, session id and transaction number.
 */
public final class HeaderFields extends ReflectiveValue {
  private final boolean response;
  private final FrameType frameType;
  private final SessionId sessionId;
  private final TaNumber taNumber;

  public HeaderFields(boolean response, FrameType frameType, SessionId sessionId,
      TaNumber taNumber) {
    // Any null object argument is refused, so the three object getters never return null; response
    // is a primitive and needs no check.
    if (frameType == null || sessionId == null || taNumber == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.response = response;
    this.frameType = frameType;
    this.sessionId = sessionId;
    this.taNumber = taNumber;
  }

  public boolean isResponse() {
    return response;
  }

  public FrameType getFrameType() {
    return frameType;
  }

  public SessionId getSessionId() {
    return sessionId;
  }

  public TaNumber getTaNumber() {
    return taNumber;
  }
}
