/*
 * Builds seventeen two-byte values, 1 to 12 and 32 to 36, when the class is first initialized. It
 * has no members, and its private constructor allows no instances.
 */
package protocol.codec.ids;

import codec.value.UInt16Value;

public final class SuiteIdConstants {

    // instances are created at class load and not kept
    static {
        // Unlike the suite classes, these pass null instead of a suite id as the first argument.
        new UInt16Value(null, 1);
        new UInt16Value(null, 2);
        new UInt16Value(null, 3);
        new UInt16Value(null, 4);
        new UInt16Value(null, 5);
        new UInt16Value(null, 6);
        new UInt16Value(null, 7);
        new UInt16Value(null, 8);
        new UInt16Value(null, 9);
        new UInt16Value(null, 10);
        new UInt16Value(null, 11);
        new UInt16Value(null, 12);
        new UInt16Value(null, 32);
        new UInt16Value(null, 33);
        new UInt16Value(null, 34);
        new UInt16Value(null, 35);
        new UInt16Value(null, 36);
    }

    private SuiteIdConstants() {
        super();
    }
}
