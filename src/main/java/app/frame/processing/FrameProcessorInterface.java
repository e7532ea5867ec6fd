package app.frame.processing;

import app.codec.error.CodecException;
import app.frame.Frame;
import app.frame.Packet;

/**
 * The record layer: packets to signed, encrypted frames and back.
 */
public interface FrameProcessorInterface {
  Frame encode(Packet packet) throws CodecException;

  Packet decode(Frame frame) throws CodecException;

  int getPayloadCapacity(int transmissionSize);
}
