package app.codec.text;

import app.codec.Decoder;

/**
 * Base64 string array decoder.
 */
public interface Base64ArrayDecoder extends Decoder<byte[], String[]> {
}
