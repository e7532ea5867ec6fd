package app.channel.slip.codec.impl;

import app.channel.slip.codec.ByteDecoder;
import app.channel.slip.codec.DecodeState;
import app.tzdata.bytes.Block;

import java.io.IOException;
import java.util.Arrays;

/**
 * RFC 1055 (SLIP) decoder.
 * 
 */
public final class SlipDecoder implements ByteDecoder {
  /**
   * Constructor.
   */
  public SlipDecoder() {
    // input
    this.bufferLength = 0;
    // The buffer starts empty and grows lazily in append.
    this.buffer = new byte[0];

    // output
    this.consumed = 0;
    this.state = DecodeState.NO_DATA;

    // configuration
    this.shrinkOnReset = false;
    this.autoReset = true;
    // There is no length limit until setMaxLength is called.
    this.maxLength = Integer.MAX_VALUE;
  }

  /**
   * Append an octet to the buffer and advance the write offset.
   * <p>
   * The buffer grows as needed up to the maximum permitted length.
   * </p>
   * 
   * @param octet Next octet to buffer.
   * @throws IOException Total buffer size exceeded.
   */
  private void append(byte octet) throws IOException {
    final int length;

    length = bufferLength;

    // The limit counts decoded octets, not escaped input. With maxLength 4, the fifth append
    // throws, so one escaped pair adds only one octet.
    if (length >= maxLength) {
      throw new IOException("input buffer overflow - max: " + maxLength);
    }

    if (buffer.length <= length) {
      // The capacity doubles, and Math.max lets it grow from zero: 0 -> 1 -> 2 -> 4 -> 8.
      buffer = Arrays.copyOf(buffer, Math.max(length + 1, buffer.length << 1));
    }

    buffer[bufferLength++] = octet;
  }

  /**
   * Initialize the decoder for new input.
   */
  @Override
  public final void reset() {
    // The buffer is dropped only when something was buffered and shrinkOnReset is set.
    if (bufferLength != 0) {
      if (shrinkOnReset) {
        buffer = new byte[0];
      }

      bufferLength = 0;
    }

    consumed = 0;
    state = DecodeState.NO_DATA;
  }

  /**
   * Set the decoder receive buffer length.
   * 
   * @param maxOctets Maximum packet size [octets].
   */
  @Override
  public final void setMaxLength(int maxOctets) {
    // Zero and negative values are rejected. A limit below the current buffered length takes
    // effect on the next append.
    if (maxOctets <= 0) {
      throw new IllegalArgumentException("argument out of range (>0)");
    }

    this.maxLength = maxOctets;
  }

  /**
   * Decode via state machine.
   * <p>
   * END (0xC0) terminates a frame and ESC (0xDB) starts an escape sequence.
   * ESC followed by 0xDC inserts a literal END, ESC followed by 0xDD inserts a
   * literal ESC. Any other octet after ESC is an error; the buffered data is
   * discarded and input is skipped until the next END.
   * </p>
   * <p>
   * The additional 'NO_DATA' state marks that nothing has been received yet.
   * It is set on reset and restored when an END arrives while the buffer is
   * empty.
   * </p>
   * 
   * @param nextOctet Next input octet.
   * @return {@code false} |-&gt; frame has completed; {@code true} otherwise.
   */
  @Override
  public final boolean accept(byte nextOctet) throws IOException {
    boolean result = true;

    // Every octet counts, including END and ESC.
    ++consumed;

    switch (state) {
    // The octets are signed Java bytes: -37 is 0xDB (219 - 256) and -64 is 0xC0 (192 - 256).
    // NO_DATA and RECV are handled alike.
    case NO_DATA:
    case RECV:
      // ESC
      if (nextOctet == -37) {
        state = DecodeState.RECV_ESC;
        break;
      }

      // END
      if (nextOctet == -64) {
        state = DecodeState.END;
        break;
      }

      // insert
      append(nextOctet);
      state = DecodeState.RECV;
      break;

    // -36 is 0xDC and -35 is 0xDD as signed bytes.
    case RECV_ESC:
      // escaped END
      if (nextOctet == -36) {
        append((byte) -64);
        state = DecodeState.RECV;
        break;
      }

      // escaped ESC
      if (nextOctet == -35) {
        append((byte) -37);
        state = DecodeState.RECV;
        break;
      }

      // error; discard the buffered data
      state = DecodeState.RECV_ERR_ESC;
      // After an invalid escape, all octets up to the next END are ignored, so a broken frame
      // yields no payload.
      if (bufferLength != 0) {
        if (shrinkOnReset) {
          buffer = new byte[0];
        }

        bufferLength = 0;
      }
      break;

    case RECV_ERR_ESC:
      // fast reset
      if (nextOctet == -64) {
        // With the buffer already emptied, autoReset below turns this END back into NO_DATA.
        state = DecodeState.END;
      }

      break;

    // Octets arriving after a completed frame are ignored until reset() is called.
    case END:
      break;

    default:
      throw new IOException("unexpected state: " + state);
    }

    // For input C0 C0 41 C0, the first two ENDs return to NO_DATA and return true. 41 is buffered,
    // and the last C0 returns false with a one-octet payload.
    if (DecodeState.END.equals(state)) {
      // wait for additional data
      if (autoReset && bufferLength == 0) {
        // inter-packet flags or errors; reset
        state = DecodeState.NO_DATA;
      } else {
        // The state stays END, so every further call returns false until reset().
        result = false;
      }
    }

    return result;
  }

  /**
   * {@inheritDoc}
   * 
   * @return Data block or {@link Block#EMPTY}
   */
  @Override
  public final Block getPayload() {
    final Block result;

    if (bufferLength <= 0) {
      result = Block.EMPTY;
    } else {
      // The copy keeps the returned block independent of later appends and resets.
      result = Block.wrap(Arrays.copyOf(buffer, bufferLength));
    }

    return result;
  }

  /** Set to {@code true} to remove the buffer memory on reset. */
  private boolean shrinkOnReset;

  /** Set to {@code true} if auto reset (discard trash data) is desired. */
  private boolean autoReset;

  /** Maximum permitted length; default is {@link Integer#MAX_VALUE}. */
  private int maxLength;

  // buffer

  /** Sequence buffer or whole frame. */
  private byte[] buffer;

  /** Write point for next buffering. */
  private int bufferLength;

  // process

  /** Current decode algorithm state. */
  private DecodeState state;

  /** Number of octets consumed since the last reset. */
  private int consumed;
}
