/*
 * Value object for one handshake step, built by HandshakeFactoryImpl from reply packets and fed
 * back into respondHandshake.
 */
package app.protocol;

import app.frame.SessionId;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * One handshake step: the session id, the step number and the step's payload.
 */
public final class HandshakeMessage extends ReflectiveValue {
  private final SessionId sessionId;
  private final int step;
  private final Block payload;

  public HandshakeMessage(SessionId sessionId, int step, Block payload) {
    // The step is a plain int and has no range check; only the two object arguments are refused
    // when null.
    if (sessionId == null || payload == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.sessionId = sessionId;
    this.step = step;
    this.payload = payload;
  }

  public SessionId getSessionId() {
    return sessionId;
  }

  public int getStep() {
    return step;
  }

  public Block getPayload() {
    return payload;
  }
}
