package app.frame;

import core.reflect.ReflectiveValue;

/**
 * A frame's header fields and its plain body (null for a frame without body).
 */
public final class Packet extends ReflectiveValue {
  private final HeaderFields fields;
  private final FrameBody body;

  public Packet(HeaderFields fields, FrameBody body) {
    if (fields == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.fields = fields;
    this.body = body;
  }

  public HeaderFields getFields() {
    return fields;
  }

  public FrameBody getBody() {
    return body;
  }
}
