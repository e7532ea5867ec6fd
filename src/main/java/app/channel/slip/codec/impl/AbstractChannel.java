package app.channel.slip.codec.impl;

import app.channel.slip.ByteChannel;
import app.channel.slip.codec.ByteDecoder;
import app.channel.slip.codec.ByteEncoder;
import app.timing.Timeout;
import app.timing.TimeoutFactory;
import app.tzdata.bytes.Block;
import d.c.c.a.a.error.IoWrapperException;
import d.c.c.a.a.error.UnsupportedException;
import lombok.SneakyThrows;

import java.io.IOException;

/**
 * {@link ByteChannel} implementation template.
 * <p>
 * This class is not safe for concurrent use and must be externally
 * synchronized.
 * </p>
 * 
 */
public abstract class AbstractChannel implements ByteChannel {
  /**
   * Constructor.
   * 
   * @param decode Decoding once receiving.
   * @param encode Encoding shortly before sending.
   * @param timers Timer factory.
   */
  public AbstractChannel(ByteDecoder decode, ByteEncoder encode,
      TimeoutFactory timers) {
    // Only the timer factory is checked; the decoder and encoder are stored as given.
    if (timers == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    this.timeouts = timers;
    // A zero timeout matches the poll default described by Channel.
    this.timer = timers.newTimeout(0L);
    this.decoder = decode;
    this.encoder = encode;
    // This is only the read chunk size. The frame size limit is set on the decoder through
    // setMaxLength.
    this.buffer = new byte[1024];
  }

  /**
   * Add more bytes to the receive buffer.
   * 
   * @param buf Buffer to fill.
   * @return Number of octets that were read; zero for poll mode 'try again'.
   */
  protected abstract int fill(byte[] buf);

  /**
   * {@inheritDoc}
   */
  @Override
  public final void setMaxLength(int maxOctets) {
    decoder.setMaxLength(maxOctets);
  }

  /**
   * Receive a payload.
   * <p>
   * If the timer expires before a frame is complete then {@code null} is
   * returned.
   * </p>
   * 
   * @return Decoded payload; may be {@code null}.
   * @throws IOException Receiving or decoding failed.
   * @throws InterruptedException Thread was interrupted while polling.
   */
  public Block receivePayload() throws IOException, InterruptedException {
    try {
      // The decoder and timer restart on every call, but position and limit are fields. Bytes read
      // after a completed frame therefore stay buffered and feed the next call.
      decoder.reset();
      timer.reset();

      // starts as 'complete'
      boolean complete = true;

      // the decoder wants more octets
      boolean accept = true;

      // The timer is checked only once the buffer is drained, so bytes already read always reach
      // the decoder before a timeout can end the call.
      while (accept) {
        // push buffered bytes until all data depleted or decode complete
        if (position < limit) {
          // The loop stops right after the octet that completes a frame. Position has already
          // moved past it, so the following octets are kept.
          while (accept && position < limit) {
            final byte nextOctet = buffer[position];
            boolean failed = true;
            try {
              accept = decoder.accept(nextOctet);
              failed = false;
            } finally {
              resync |= failed;
            }
            position++;
            if (!accept && resync) {
              // The first frame end after a failed decode closes the rest of that frame; drop it.
              resync = false;
              decoder.reset();
              accept = true;
            }
          }
          // ... should have (1) completed the decode, or (2) run out of data

          // advance the while-loop
          continue;
        }

        // check the timer
        if (timer.isExpired()) {
          complete = false;
          break;
        }

        // get more data
        position = 0;
        // Position is reset before filling, so a zero return leaves position >= limit and triggers
        // the poll sleep.
        limit = fill(buffer);

        // sleep in poll mode
        final boolean poll = position >= limit;
        if (poll) {
          // The 1 ms sleep keeps poll mode from spinning. InterruptedException is not a
          // RuntimeException, so it escapes unwrapped.
          Thread.sleep(1L);
        }
      }

      // finalize
      final Block payload = complete ? decoder.getPayload() : null;
      return payload;
    } catch (RuntimeException e) {
      // IOException from the decoder, such as a buffer overflow, passes through unchanged; only
      // runtime failures are wrapped.
      throw new IOException("failed to receive data", e);
    }
  }

  /**
   * Push bytes to physical channel.
   * 
   * @param buf Bytes to be written.
   */
  protected abstract void sendBytes(byte[] buf) throws UnsupportedException,
      IoWrapperException;

  /**
   * {@inheritDoc}
   */
  @SneakyThrows
  @Override
  public void send(Block data) throws UnsupportedException, IoWrapperException {
    if (data == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    // Channel.send does not declare IOException, so @SneakyThrows carries the wrapped failure out.
    try {
      final byte[] encoded;
      encoded = encoder.encode(data);

      sendBytes(encoded);
    } catch (RuntimeException e) {
      throw new IOException("send error", e);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void setTimeout(int timeoutMs) {
    // The new timer replaces the current one and is restarted at the start of the next
    // receivePayload call.
    this.timer = timeouts.newTimeout(timeoutMs);
  }

  /** Timer factory. */
  protected final TimeoutFactory timeouts;

  /** Current timer. */
  private Timeout timer;

  /** Decoder refreshed on reception. */
  protected final ByteDecoder decoder;

  /** Encoder for each transmission. */
  protected final ByteEncoder encoder;

  /** Working buffer. */
  private final byte[] buffer;

  /** Current position within the buffer; initialized to limit. */
  private int position = 0;

  /** Current data load of the buffer; initialized to zero |-&gt; fill() */
  private int limit = 0;

  /** Set when decoding failed mid-frame; the rest of that frame is dropped. */
  private boolean resync = false;
}
