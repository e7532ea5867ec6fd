package app.wire.message.codec;

import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;

/**
 * Re-exports the wire byte order so the codecs here share one setting.
 */
public final class CodecConstants {
  /**
   * All multibyte fields are sent in big - endian byte order.
   */
  public static final ByteOrder byteOrder = WireConstants.byteOrder;
}
