package protocol.codec.binding.legacy;

import codec.value.UInt16Value;
import codec.value.UInt8Literal;
import codec.value.UInt8Value;

/**
 * Suite with id 1. It is the smallest table here and cannot be instantiated.
 */
public final class LegacySuite {

    public static final UInt8Value suiteId = new UInt8Value(1);

    // instances are created at class load and not kept
    static {
        new UInt8Literal(1);
        new UInt8Literal(2);
        new UInt16Value(suiteId, 257);
    }

    private LegacySuite() {
        super();
    }
}
