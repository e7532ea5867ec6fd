package app.codec.error;

/**
 * A signature or MAC did not verify.
 */
public class VerificationException extends CodecException {
  public VerificationException(String message) {
    super(message);
  }
}
