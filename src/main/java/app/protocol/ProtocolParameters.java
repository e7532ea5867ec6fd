/*
 * Takes a key store, read and write keys and a shared secret in initialize, and exposes a digest
 * source, master key, key length and suite.
 */
package app.protocol;

import app.tzdata.bytes.Block;
import app.session.error.SessionException;
import app.crypto.keystore.KeyStore;
import app.frame.padding.PaddingSource;

public interface ProtocolParameters {
    void initialize(KeyStore keyStore, Block readKey, Block writeKey, Block sharedSecret) throws SessionException;

    PaddingSource getDigest();

    Block getMasterKey();

    int getKeyLength();

    CipherSuite getSuite();
}
