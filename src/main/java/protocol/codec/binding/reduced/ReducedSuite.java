/*
 * Holds suite id 0 and, on first initialization, builds seven one-byte literals. Unlike the other
 * suite classes, it builds no two-byte values.
 */
package protocol.codec.binding.reduced;

import codec.value.UInt8Literal;
import codec.value.UInt8Value;

public final class ReducedSuite {

    public static final UInt8Value suiteId = new UInt8Value(0);

    // instances are created at class load and not kept
    static {
        new UInt8Literal(1);
        new UInt8Literal(3);
        new UInt8Literal(4);
        new UInt8Literal(32);
        new UInt8Literal(33);
        new UInt8Literal(96);
        new UInt8Literal(128);
    }

    private ReducedSuite() {
        super();
    }
}
