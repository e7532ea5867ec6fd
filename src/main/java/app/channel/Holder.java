package app.channel;

/**
 * Payload holder.
 *
 * @param <P> Payload type.
 */
public interface Holder<P> {
  /**
   * Get the payload from the holder.
   * 
   * @return Payload; never {@code null}.
   */
  P get();
}
