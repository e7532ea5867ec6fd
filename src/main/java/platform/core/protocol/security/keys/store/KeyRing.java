/*
 * Pairs a key map with its ChannelSpec and rejects null for either. The map is stored by
 * reference, so later changes the caller makes to it show through.
 */
package platform.core.protocol.security.keys.store;

import platform.core.protocol.security.keys.model.KeyId;
import platform.core.protocol.security.keys.model.spec.ChannelSpec;
import platform.core.protocol.security.keys.model.spec.KeyEntry;

import java.util.Map;

/**
 * The keys of a secure channel with their specification.
 */
public final class KeyRing {
  private final Map<KeyId, KeyEntry> keys;
  private final ChannelSpec spec;

  public KeyRing(Map<KeyId, KeyEntry> keys, ChannelSpec spec) {
    if (keys == null || spec == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.keys = keys;
    this.spec = spec;
  }
}
