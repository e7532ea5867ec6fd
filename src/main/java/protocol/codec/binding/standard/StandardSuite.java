/*
 * Holds suite id 4. On first initialization, it builds seven one-byte literals and seven two-byte
 * values, each two-byte value tied to that id.
 */
package protocol.codec.binding.standard;

import codec.value.UInt16Value;
import codec.value.UInt8Literal;
import codec.value.UInt8Value;

public final class StandardSuite {

    public static final UInt8Value suiteId = new UInt8Value(4);

    // instances are created at class load and not kept
    static {
        new UInt8Literal(1);
        new UInt8Literal(2);
        new UInt8Literal(3);
        new UInt8Literal(16);
        new UInt8Literal(32);
        new UInt8Literal(48);
        new UInt8Literal(64);
        // This relies on suiteId being assigned above, since static initializers run in the order
        // they appear.
        new UInt16Value(suiteId, 1025);
        new UInt16Value(suiteId, 1027);
        new UInt16Value(suiteId, 1030);
        new UInt16Value(suiteId, 1040);
        new UInt16Value(suiteId, 1041);
        new UInt16Value(suiteId, 1056);
        new UInt16Value(suiteId, 1057);
    }

    private StandardSuite() {
        super();
    }
}
