/*
 * Holds suite id 6. When the class is first initialized, it builds eleven one-byte literals and
 * ten two-byte values, each two-byte value tied to that id.
 */
package protocol.codec.binding.extended;

import codec.value.UInt16Value;
import codec.value.UInt8Literal;
import codec.value.UInt8Value;

public final class ExtendedSuite {

    public static final UInt8Value suiteId = new UInt8Value(6);

    // instances are created at class load and not kept
    static {
        new UInt8Literal(1);
        new UInt8Literal(16);
        new UInt8Literal(17);
        new UInt8Literal(32);
        new UInt8Literal(33);
        new UInt8Literal(34);
        new UInt8Literal(48);
        new UInt8Literal(64);
        new UInt8Literal(65);
        new UInt8Literal(66);
        new UInt8Literal(67);
        // Static initializers run in text order, so suiteId is already set here. Moving this block
        // above the field would pass null instead.
        new UInt16Value(suiteId, 1537);
        new UInt16Value(suiteId, 1538);
        new UInt16Value(suiteId, 1539);
        new UInt16Value(suiteId, 1540);
        new UInt16Value(suiteId, 1541);
        new UInt16Value(suiteId, 1542);
        new UInt16Value(suiteId, 1552);
        new UInt16Value(suiteId, 1553);
        new UInt16Value(suiteId, 1554);
        new UInt16Value(suiteId, 1555);
    }

    private ExtendedSuite() {
        super();
    }
}
