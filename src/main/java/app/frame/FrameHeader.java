/*
 * Keeps a decoded header. The type, direction, session ID and TA number getters forward to
 * HeaderFields, so the version and the payload length are the only values held outside it.
 */
package app.frame;

import core.reflect.ReflectiveValue;

/**
 * A decoded frame header: the fields, the protocol version and the payload length.
 */
public final class FrameHeader extends ReflectiveValue {
  private final HeaderFields fields;
  private final ProtocolVersion version;
  private final int payloadLength;

  public FrameHeader(HeaderFields fields, ProtocolVersion version, int payloadLength) {
    if (fields == null || version == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    // The length must fit in 16 bits, from 0 to 65535; for example, 65536 is rejected.
    if (payloadLength < 0 || payloadLength > 0xFFFF) {
      throw new IllegalArgumentException("argument out of range (UINT16)");
    }
    this.fields = fields;
    this.version = version;
    this.payloadLength = payloadLength;
  }

  public HeaderFields getFields() {
    return fields;
  }

  public ProtocolVersion getVersion() {
    return version;
  }

  public int getPayloadLength() {
    return payloadLength;
  }

  public boolean isResponse() {
    return fields.isResponse();
  }

  public FrameType getFrameType() {
    return fields.getFrameType();
  }

  public SessionId getSessionId() {
    return fields.getSessionId();
  }

  public TaNumber getTaNumber() {
    return fields.getTaNumber();
  }
}
