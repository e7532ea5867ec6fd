package app.frame;

import app.frame.error.FrameProcessingException;
import app.tzdata.bytes.Block;

/**
 * Builds the packets of a session: request, handshake steps, data and fin.
 */
public interface PacketFactory {
  Packet sessionRequest(Block payload) throws FrameProcessingException;

  Packet sessionHandshake(ProtocolVersion2 sessionId, int step, Block payload)
      throws FrameProcessingException;

  Packet sessionFin(ProtocolVersion2 sessionId, OffsetField taNumber)
      throws FrameProcessingException;

  Packet data(ProtocolVersion2 sessionId, OffsetField taNumber, Block payload)
      throws FrameProcessingException;
}
