package app.protocol;

import app.tls.handshake.error.InvalidatedResultException;
import app.frame.PacketFactory;
import app.frame.SessionId;
import app.frame.processing.FrameProcessorInterface;

/**
 * Transcript, session id and record layer may throw InvalidatedResultException; isComplete,
 * getConfig and reset declare no checked exception.
 */
public interface ProtocolState {
    boolean isComplete();

    ProtocolConfig getConfig();

    PacketFactory getTranscript() throws InvalidatedResultException;

    void reset();

    SessionId getSessionId() throws InvalidatedResultException;

    FrameProcessorInterface getRecordLayer() throws InvalidatedResultException;
}
