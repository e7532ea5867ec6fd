package app.frame.codec;

import app.codec.SizedDecoder;
import app.frame.Counter;

/**
 * The 2-byte error code of ERROR frames.
 */
public interface CounterCodecInterface extends SizedDecoder<Counter> {
}
