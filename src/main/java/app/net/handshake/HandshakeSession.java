package app.net.handshake;

import app.frame.TaNumber;
import app.frame.SessionId;
import app.protocol.AlertRecord;
import app.protocol.HandshakeMessage;
import app.session.error.SessionException;
import session.error.EcException;
import session.error.IoSessionException;
import session.error.SessionBaseException;

/**
 * The handshake frames of one connection: each message sent gets one reply.
 */
public interface HandshakeSession {
  /** Sends the session request and returns the device's first handshake step. */
  HandshakeMessage initiateHandshake(AlertRecord alert) throws SessionBaseException;

  /** Sends a handshake step and returns the device's next one. */
  HandshakeMessage respondHandshake(HandshakeMessage message) throws SessionBaseException;

  /** Ends the session with SESSION_FIN. */
  void finishHandshake(SessionId sessionId, TaNumber taNumber)
      throws SessionException, IoSessionException, EcException;
}
