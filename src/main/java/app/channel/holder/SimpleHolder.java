package app.channel.holder;

import app.channel.Holder;
import core.reflect.FieldwiseBase;

/**
 * Simple {@link Holder} implementation.
 * 
 *
 * @param <P> Payload type.
 */
public class SimpleHolder<P> extends FieldwiseBase implements Holder<P> {
  /**
   * Constructor.
   * 
   * @param payload Payload to hold; must not be {@code null}.
   */
  public SimpleHolder(P payload) {
    // Rejecting null here is what lets get() promise a non-null payload. The final field means the
    // holder never changes which object it holds.
    if (payload == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    this.value = payload;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final P get() {
    return value;
  }

  /** Holder data. */
  protected final P value;
}
