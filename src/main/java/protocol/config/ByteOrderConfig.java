package protocol.config;

import app.tzdata.ByteOrder;

import java.nio.charset.Charset;

/**
 * Holds the protocol's fixed byte order.
 */
public final class ByteOrderConfig {

    public static final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    // looked up at class load; the result is not kept
    static {
        Charset.forName("UTF-8");
    }
}
