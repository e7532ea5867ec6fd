/*
 * Static helper that builds a secure channel's key map. The robot and user AES keys become
 * secret-key entries and the client pair becomes a pair entry, one per KeyId.
 */
package platform.core.protocol.security.keys.store;

import platform.core.protocol.security.keys.model.KeyId;
import platform.core.protocol.security.keys.model.error.KeyContainerException;
import platform.core.protocol.security.keys.model.spec.KeyEntry;

import java.security.KeyPair;
import java.util.EnumMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the key container of a secure channel.
 */
public final class KeyContainers {
  private KeyContainers() {
  }

  public static Map<KeyId, KeyEntry> create(SecretKeySpec robotKey, SecretKeySpec userKey,
      KeyPair clientPair) throws KeyContainerException {
    // Any missing key fails the whole build, so a returned map always holds all three entries.
    if (robotKey == null || userKey == null || clientPair == null) {
      throw new KeyContainerException("missing key");
    }
    // A new EnumMap on each call, iterated in KeyId declaration order.
    final Map<KeyId, KeyEntry> keys = new EnumMap<>(KeyId.class);
    keys.put(KeyId.ROBOT_AES, new KeyEntry(robotKey));
    keys.put(KeyId.USER_AES, new KeyEntry(userKey));
    keys.put(KeyId.CLIENT_PAIR, new KeyEntry(clientPair));
    return keys;
  }
}
