package app.protocol;

import app.tzdata.bytes.Block;
import app.lib.secure.channel.core.tls.CipherSuite;
import app.session.error.SessionException;
import app.crypto.keystore.KeyStore;
import app.frame.padding.PaddingSource;

public interface ProtocolCipher {
    /**
     * Takes an array of key blocks along with the key store. Setup failures raise
     * SessionException, while encrypt and decrypt declare no checked exception.
     */
    void setKeys(Block[] keys, KeyStore keyStore) throws SessionException;

    Block decrypt(Block ciphertext);

    Block encrypt(Block plaintext);

    PaddingSource getDigest();

    int getKeyLength();

    CipherSuite getSuite();
}
