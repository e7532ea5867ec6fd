package platform.core.protocol.security.keys.model.error;

import java.io.IOException;

/**
 * A key container could not be built.
 */
public final class KeyContainerException extends IOException {
  public KeyContainerException(String message) {
    super(message);
  }
}
