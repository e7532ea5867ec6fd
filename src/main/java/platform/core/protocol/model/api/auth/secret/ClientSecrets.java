package platform.core.protocol.model.api.auth.secret;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * The client's raw public key as the lock receives it.
 */
public final class ClientSecrets extends ReflectiveValue {
  private final Block publicKey;

  public ClientSecrets(Block publicKey) {
    if (publicKey == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.publicKey = publicKey;
  }
}
