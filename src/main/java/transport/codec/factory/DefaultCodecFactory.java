/*
 * Creates a new CodecStreamImpl per adapter, each given its own WindowConfig built from fixed
 * buffer sizes.
 */
package transport.codec.factory;

import app.ble.Adapter;
import transport.codec.CodecFactory;
import transport.codec.stream.CodecStream;
import transport.codec.stream.impl.CodecStreamImpl;
import transport.codec.window.WindowConfig;

/**
 * Default codec factory
 *
 */
public final class DefaultCodecFactory implements CodecFactory {
    private int initialBufferSize = 500;
    /**
     * 0x10000 is 65536, doubled to 131072, minus 2 gives 131070; like 500, it passes
     * WindowConfig's greater-than-zero checks.
     */
    private int maxBufferSize = 0x10000*2-2;

    @Override
    public final CodecStream createStream(Adapter ckpStream) {
        if (ckpStream == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        WindowConfig settings = new WindowConfig(initialBufferSize, maxBufferSize);
        return new CodecStreamImpl(ckpStream, settings);
    }
}
