package app.protocol;

import app.frame.ProtocolVersion2;
import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * One handshake step: the session id, the step number and the step's payload.
 */
public final class HandshakeMessage extends ReflectiveValue {
  private final ProtocolVersion2 sessionId;
  private final int step;
  private final Block payload;

  public HandshakeMessage(ProtocolVersion2 sessionId, int step, Block payload) {
    if (sessionId == null || payload == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.sessionId = sessionId;
    this.step = step;
    this.payload = payload;
  }

  public ProtocolVersion2 getSessionId() {
    return sessionId;
  }

  public int getStep() {
    return step;
  }

  public Block getPayload() {
    return payload;
  }
}
