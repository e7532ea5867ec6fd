/*
 * Reports a suite version and settings, and builds handlers and states; building may throw
 * preparation or key-lookup errors.
 */
package app.protocol;

import app.session.error.KeyLookupException;
import app.session.error.SessionPreparationException;

public interface ProtocolEngine {
    KeyAgreementParams getSettings();

    ProtocolHandler getHandler() throws SessionPreparationException, KeyLookupException;

    ProtocolState openState(ProtocolContext ctx) throws SessionPreparationException, KeyLookupException;

    CipherSuite getVersion();
}
