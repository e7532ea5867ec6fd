/*
 * Turns a frame header into bytes and back; size() gives the header's byte count and getVersion()
 * the protocol version it serves.
 */
package app.frame.codec;

import app.codec.error.CodecException;
import app.frame.FrameHeader;
import app.frame.ProtocolVersion;
import app.tzdata.bytes.ByteSequence;

/**
 * The 8-byte frame header with its CRC8.
 */
public interface FrameHeaderCodec {
  int size();

  FrameHeader decode(ByteSequence data) throws CodecException;

  byte[] encode(FrameHeader header) throws CodecException;

  ProtocolVersion getVersion();
}
