package app.frame.codec;

import app.codec.SizedDecoder;
import app.frame.ErrorCode;

/**
 * The 2-byte error code of ERROR frames.
 */
public interface ErrorCodeCodecInterface extends SizedDecoder<ErrorCode> {
}
