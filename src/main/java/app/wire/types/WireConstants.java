package app.wire.types;

import app.tzdata.ByteOrder;
import java.nio.charset.Charset;

/**
 * Shared wire settings; every codec takes its byte order from here.
 */
public final class WireConstants {
  /**
   * All multibyte fields are sent in big - endian byte order.
   */
  public static final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

  static {
    Charset.forName("UTF-8");
  }
}
