package d.c.c.b.b.f.n.error;

import app.codec.error.CodecException;

/**
 * Exception thrown when an invalid type value is encountered
 */
public final class UnsupportedTypeException extends CodecException {

  /**
   * The type value only goes into the message; no field keeps it.
   */
  public UnsupportedTypeException(final int type) {
    super("unsupported type: " + type);
  }

}
