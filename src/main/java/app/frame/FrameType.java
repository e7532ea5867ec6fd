package app.frame;

/**
 * The frame type in bits 5-7 of the first header byte.
 */
public enum FrameType {
  SESSION_REQUEST(0),
  SESSION_HANDSHAKE(1),
  SESSION_FIN(2),
  DATA(3),
  ERROR(4);

  private final int code;

  FrameType(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public static FrameType fromCode(int code) {
    for (FrameType type : values()) {
      if (type.code == code) {
        return type;
      }
    }
    throw new IllegalArgumentException("unknown frame type: " + code);
  }
}
