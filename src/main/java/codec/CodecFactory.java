/*
 * Contract for building a suite codec from an 8-bit suite identifier.
 */
package codec;

import codec.value.UInt8Value;
import protocol.source.SuiteCodec;

public interface CodecFactory {

    public SuiteCodec createCodec(UInt8Value suiteId);

}
