package app.channel;

import d.c.c.a.a.error.IoWrapperException;
import d.c.c.a.a.error.UnsupportedException;

/**
 * Bi-directional channel between two parties.
 * <p>
 * Channels exchange <code>DATA</code> instances.
 * </p>
 * 
 *
 * @param <D> Application data type transported by the channel.
 */
public interface Channel<D> {
  /**
   * Send data through the channel.
   * <p>
   * There is no timeout. Blocking should not happen for extended periods of
   * time but may happen.
   * </p>
   * 
   * @param data Data to send; must not be {@code null}.
   * @throws UnsupportedException Data could not be serialized.
   * @throws IoWrapperException Low-level send issue.
   */
  void send(D data) throws UnsupportedException, IoWrapperException;

  /**
   * Update the receive timeout.
   * <p>
   * Channel defaults to '0' (poll).
   * </p>
   * 
   * @param timeoutMs Receive timeout [milliseconds].
   */
  void setTimeout(int timeoutMs);

  /**
   * Receive data from the channel.
   * <p>
   * If the timeout was breached then <code>null</code> is returned.
   * </p>
   * 
   * @return The received data; may be <code>null</code>.
   * @throws UnsupportedException Data could be received but not deserialized.
   * @throws IoWrapperException Low-level receive issue.
   * @throws InterruptedException Thread was interrupted in a blocking state.
   */
  D receive() throws UnsupportedException, IoWrapperException,
      InterruptedException;
}
