/*
 * Sized byte codec for two-byte values that also reports the suite id it belongs to.
 */
package protocol.source;

import app.codec.SizedByteCodec;
import codec.value.UInt16Value;
import codec.value.UInt8Value;

public interface SuiteCodec extends SizedByteCodec<UInt16Value> {

    public UInt8Value suiteId();
}
