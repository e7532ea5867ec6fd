package app.channel.slip.impl;

import app.channel.holder.SimpleHolder;
import app.channel.slip.PayloadHolder;
import app.tzdata.bytes.Block;

/**
 * Application payload holder.
 * 
 */
public final class SimplePayloadHolder extends SimpleHolder<Block> implements
    PayloadHolder {
  /**
   * Constructor.
   * 
   * @param payload Payload (cannot be {@code null}).
   */
  public SimplePayloadHolder(Block payload) {
    // A null payload is rejected by SimpleHolder with IllegalArgumentException.
    super(payload);
  }
}
