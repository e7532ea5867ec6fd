package app.frame.codec;

import app.codec.error.CodecException;
import app.frame.Frame;
import app.tzdata.bytes.ByteSequence;

/**
 * A whole frame to bytes and back; one buffer holds exactly one frame.
 */
public interface Codec {
  byte[] encode(Frame frame) throws CodecException;

  Frame decode(ByteSequence data) throws CodecException;
}
