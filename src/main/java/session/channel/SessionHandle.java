/*
 * Defines a handle over an established cipher session. send turns a data block into a packet,
 * isActive tells whether the session can still send, and close ends it. The getters expose the
 * session's id, cipher state, payload capacity, components and record-layer metadata to callers
 * such as the opener that finishes the session.
 */
package session.channel;

import app.frame.Packet;
import app.frame.SessionId;
import app.frame.error.FrameProcessingException;
import app.frame.processing.FrameProcessorInterface;
import app.protocol.ProtocolState;
import app.tzdata.bytes.Block;
import session.channel.error.SessionHandshakeException;
import session.config.SessionComponents;

// SECURE-SESSION HANDLE
public interface SessionHandle {

  Packet send( Block data ) throws SessionHandshakeException, FrameProcessingException;
  boolean isActive();
  void close();

  /**
   * Session id, cipher session, payload capacity and components all throw
   * SessionHandshakeException when unavailable.
   */
  SessionId getSessionId() throws SessionHandshakeException;
  ProtocolState getCipherSession() throws SessionHandshakeException;
  int getPayloadCapacity() throws SessionHandshakeException;

  SessionComponents getComponents() throws SessionHandshakeException;
  FrameProcessorInterface getMetadata() throws SessionHandshakeException;
}
