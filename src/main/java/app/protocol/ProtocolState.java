package app.protocol;

import app.tls.handshake.error.InvalidatedResultException;
import app.frame.PacketFactory;
import app.frame.SessionId;
import app.frame.processing.FrameProcessorInterface;

/**
 * Transcript, peer info and record layer may throw InvalidatedResultException; isComplete,
 * getConfig and reset declare no checked exception.
 */
public interface ProtocolState {
    boolean isComplete();

    ProtocolConfig getConfig();

    PacketFactory getTranscript() throws InvalidatedResultException;

    void reset();

    SessionId getPeerInfo() throws InvalidatedResultException;

    FrameProcessorInterface getRecordLayer() throws InvalidatedResultException;
}
