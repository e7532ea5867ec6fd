/*
 * Factory that answers every createCodec call with a new UInt16Codec bound to the given suite id,
 * after its static initializer has loaded the byte order configuration.
 */
package codec.impl;

import app.tzdata.ByteOrder;
import codec.CodecFactory;
import codec.value.UInt8Value;
import codec.value.impl.UInt16Codec;
import protocol.config.ByteOrderConfig;
import protocol.source.SuiteCodec;

public final class DefaultCodecFactory implements CodecFactory {

    static {
        // triggers initialization of the byte order configuration
        final ByteOrder config = ByteOrderConfig.byteOrder;
    }

    public DefaultCodecFactory() {
    }

    @Override
    public final SuiteCodec createCodec(final UInt8Value suiteId) {
        return new UInt16Codec(suiteId);
    }

}
