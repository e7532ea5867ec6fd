/*
 * Contract for turning an Adapter into a CodecStream, implemented by DefaultCodecFactory.
 */
package transport.codec;

import app.ble.Adapter;
import transport.codec.stream.CodecStream;

/**
 * Codec factory
 *
 */
public interface CodecFactory {
    CodecStream createStream(Adapter ckpStream);
}
