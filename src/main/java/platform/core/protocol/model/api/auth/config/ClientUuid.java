/*
 * Wraps the Block that identifies a client and rejects null in the constructor, so getValue never
 * returns null.
 */
package platform.core.protocol.model.api.auth.config;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * The unique id of a client identity.
 */
public final class ClientUuid extends ReflectiveValue {
  private final Block value;

  public ClientUuid(Block value) {
    if (value == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.value = value;
  }

  public Block getValue() {
    return value;
  }
}
