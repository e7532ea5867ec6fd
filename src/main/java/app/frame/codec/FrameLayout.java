package app.frame.codec;

import app.codec.error.CodecException;
import app.frame.FrameBody;
import app.tzdata.bytes.ByteSequence;

/**
 * The body layout: CRC block, data and padding, encrypted.
 */
public interface FrameLayout {
  byte[] encodeBody(FrameBody body) throws CodecException;

  FrameBody decodeBody(ByteSequence data) throws CodecException;

  int maxRawSize(int bodySize);
}
