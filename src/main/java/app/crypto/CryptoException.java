package app.crypto;

import java.io.IOException;

/**
 * Root of the security, session and frame exceptions; callers hand these on as IOException.
 */
public class CryptoException extends IOException {
  public CryptoException() {
    super();
  }

  public CryptoException(String message) {
    super(message);
  }

  public CryptoException(String message, Throwable cause) {
    super(message, cause);
  }

  public CryptoException(Throwable cause) {
    super(cause);
  }
}
