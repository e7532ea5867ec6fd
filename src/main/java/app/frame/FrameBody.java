/*
 * Keeps the three plaintext parts of a body separate, each with its own size accessor.
 */
package app.frame;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * A frame body before encryption: the payload, the random sdId of the first block and the padding.
 */
public final class FrameBody extends ReflectiveValue {
  private final Block payload;
  private final Block sdId;
  private final Block padding;

  public FrameBody(Block payload, Block sdId, Block padding) {
    // All three parts are required, so the size methods below need no null check, unlike
    // Frame.getPayloadSize.
    if (payload == null || sdId == null || padding == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.payload = payload;
    this.sdId = sdId;
    this.padding = padding;
  }

  public Block payload() {
    return payload;
  }

  public Block sdId() {
    return sdId;
  }

  public Block padding() {
    return padding;
  }

  public int payloadSize() {
    return payload.length();
  }

  public int sdSize() {
    return sdId.length();
  }

  public int paddingSize() {
    return padding.length();
  }
}
