package app.protocol;

import app.codec.error.CodecException;
import app.tzdata.bytes.Block;
import app.session.error.SessionException;
import app.crypto.keystore.KeyStore;
import app.frame.padding.PaddingSource;

public interface ProtocolCipher {
    /**
     * Takes an array of key blocks along with the key store. Setup failures raise
     * SessionException, while encrypt and decrypt raise CodecException.
     */
    void setKeys(Block[] keys, KeyStore keyStore) throws SessionException;

    Block decrypt(Block ciphertext) throws CodecException;

    Block encrypt(Block plaintext) throws CodecException;

    PaddingSource getDigest();

    int getKeyLength();

    CipherSuite getSuite();
}
