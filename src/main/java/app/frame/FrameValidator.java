package app.frame;

import app.frame.error.FrameValidationException;

/**
 * Checks a received frame before it is decrypted.
 */
public interface FrameValidator {
  void validate(Frame frame) throws FrameValidationException;
}
