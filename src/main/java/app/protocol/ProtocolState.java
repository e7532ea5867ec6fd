package app.protocol;

import app.tls.handshake.error.InvalidatedResultException;
import app.lib.secure.channel.core.transport.PacketFactory;
import app.lib.secure.channel.core.transport.ProtocolVersion2;
import app.lib.secure.channel.core.transport.frame.FrameProcessorInterface;

/**
 * Transcript, peer info and record layer may throw InvalidatedResultException; isComplete,
 * getConfig and reset declare no checked exception.
 */
public interface ProtocolState {
    boolean isComplete();

    ProtocolConfig getConfig();

    PacketFactory getTranscript() throws InvalidatedResultException;

    void reset();

    ProtocolVersion2 getPeerInfo() throws InvalidatedResultException;

    FrameProcessorInterface getRecordLayer() throws InvalidatedResultException;
}
