package app.protocol;

import app.crypto.keystore.KeyStore;
import app.frame.ProtocolVersion2;

/**
 * Status, config and key store passed to ProtocolEngine.openState.
 */
public interface ProtocolContext {
    ProtocolVersion2 getStatus();

    boolean isOpen();

    void shutdown();

    ProtocolConfig getConfig();

    KeyStore getKeyStore();
}
