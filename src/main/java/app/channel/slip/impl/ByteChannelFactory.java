package app.channel.slip.impl;

import app.channel.slip.ChannelFactory;
import app.channel.slip.PayloadHolder;
import app.timing.Clock;
import app.tzdata.bytes.Block;

/**
 * Factory for channel payloads.
 * 
 */
public final class ByteChannelFactory implements ChannelFactory {
  /**
   * Constructor.
   * 
   * @param time Time source for the connection.
   */
  public ByteChannelFactory(Clock time) {
    // Checking here keeps create from failing on its now() call with a NullPointerException.
    if (time == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    this.connection = time;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final PayloadHolder create(Block data) {
    // the current time is queried but not used
    connection.now();
    // A null block is rejected by SimpleHolder, after the clock has already been queried.
    return new SimplePayloadHolder(data);
  }

  /** Connection time. */
  protected final Clock connection;
}
