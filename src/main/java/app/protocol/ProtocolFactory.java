/*
 * Reports a suite and creates an engine for a requested suite, or fails with
 * ProtocolStateException.
 */
package app.protocol;

import app.session.error.ProtocolStateException;

public interface ProtocolFactory {
    CipherSuite getSuite();

    ProtocolEngine createEngine(CipherSuite suite) throws ProtocolStateException;
}
