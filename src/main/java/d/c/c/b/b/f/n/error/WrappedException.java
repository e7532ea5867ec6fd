package d.c.c.b.b.f.n.error;

import app.codec.error.CodecException;

/**
 * Wraps a {@link CodecException} raised while decoding the payload of a frame.
 */
public final class WrappedException extends CodecException {

  /**
   * Carries the payload decoding failure as its cause; callers catch this type to tell it apart
   * from header errors.
   */
  public WrappedException(final Throwable cause) {
    super(cause);
  }

}
