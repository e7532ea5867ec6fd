package d.c.c.b.b.f.n.error;

import app.codec.error.CodecException;
import app.frame.ProtocolVersion;

/**
 * Exception thrown when an unsupported version is encountered during decoding
 */
public final class VersionMismatchException extends CodecException {

  /**
   * Both versions go into the message only, expected first, so a log shows which side differs.
   */
  public VersionMismatchException(final ProtocolVersion expected, final ProtocolVersion actual) {
    super("unsupported version - exp.:" + expected + "; got: " + actual);
  }

}
