package app.channel.slip.codec;

/**
 * Algorithm states for decoding SLIP frames.
 */
public enum DecodeState {
  /**
   * No payload has been received.
   */
  NO_DATA,

  /**
   * Receipt of block data.
   */
  RECV,

  /**
   * Receipt of block data; immediately after an ESC octet has been received.
   */
  RECV_ESC,

  /**
   * Receipt of block data; immediately after an invalid escape code.
   */
  RECV_ERR_ESC,

  /**
   * The block has been received; waiting for more sequences.
   */
  END;
}
