/*
 * Takes one handshake message per call and returns a message, and exposes closing, the alert, the
 * suite, a closed flag and the resulting context.
 */
package app.protocol;

import app.tls.handshake.error.HandshakeFailureException;
import app.tls.handshake.error.HandshakeStepException;

public interface ProtocolHandler {
    HandshakeMessage handleMessage(HandshakeMessage message) throws HandshakeFailureException;

    void close();

    AlertRecord getAlert();

    CipherSuite getCipherSuite();

    boolean isClosed();

    ProtocolContext getContext() throws HandshakeStepException;
}
