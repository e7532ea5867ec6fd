/*
 * Exposes a session id, an open flag, shutdown, the config and a key store.
 */
package app.protocol;

import app.crypto.keystore.KeyStore;
import app.frame.SessionId;

public interface ProtocolContext {
    SessionId getStatus();

    boolean isOpen();

    void shutdown();

    ProtocolConfig getConfig();

    KeyStore getKeyStore();
}
