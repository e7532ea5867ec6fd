package app.frame;

import app.frame.error.FrameProcessingException;
import app.tzdata.bytes.Block;

/**
 * Builds the packets of a session: request, handshake steps, data and fin.
 */
public interface PacketFactory {
  Packet sessionRequest(Block payload) throws FrameProcessingException;

  Packet sessionHandshake(SessionId sessionId, int step, Block payload)
      throws FrameProcessingException;

  Packet sessionFin(SessionId sessionId, TaNumber taNumber)
      throws FrameProcessingException;

  Packet data(SessionId sessionId, TaNumber taNumber, Block payload)
      throws FrameProcessingException;
}
