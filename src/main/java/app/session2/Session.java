/*
 * Gives access to a session's settings, protocol factory and protocol state.
 */
package app.session2;

import app.protocol.ProtocolFactory;
import app.protocol.ProtocolState;
import app.protocol.KeyAgreementParams;

public interface Session {
    KeyAgreementParams getSettings();

    ProtocolFactory getProtocolFactory();

    ProtocolState getState();
}
