/*
 * Stores a non-null KeyRing for a session cipher. SessionCipher declares no methods, so the class
 * only keeps the ring.
 */
package platform.core.protocol.security.cipher.impl;

import platform.core.protocol.security.cipher.SessionCipher;
import platform.core.protocol.security.keys.store.KeyRing;

/**
 * A session cipher over a key ring.
 */
public final class SessionCipherImpl implements SessionCipher {
  private final KeyRing keys;

  public SessionCipherImpl(KeyRing keys) {
    if (keys == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.keys = keys;
  }
}
