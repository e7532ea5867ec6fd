package platform.core.protocol.security.keys.model.spec;

import java.security.Key;
import java.security.KeyPair;

/**
 * One entry of a key container: a secret key or a key pair.
 */
public final class KeyEntry {
  private final Key key;
  private final KeyPair pair;

  public KeyEntry(Key key) {
    this.key = key;
    this.pair = null;
  }

  public KeyEntry(KeyPair pair) {
    this.key = null;
    this.pair = pair;
  }
}
