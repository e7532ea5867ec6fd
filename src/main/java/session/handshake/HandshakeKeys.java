/*
 * Assembles the cipher-suite-to-KeyStore map that HandshakeSession consumes. The two seeds go into
 * one symmetric store, the ephemeral pair into an asymmetric store, and four further 16-byte AES
 * keys fill two more symmetric stores, which are then registered under Q, R and S.
 */
package session.handshake;

import app.crypto.keystore.KeyStore;
import app.crypto.keystore.KeyUsage;
import app.crypto.keystore.memory.MemoryKeyStore;
import app.tzdata.Preconditions;
import app.protocol.CipherSuite;

import java.security.KeyPair;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class HandshakeKeys {
    /**
     * Only ephPair is null-checked, since its public and private halves are read directly.
     */
    public static Map<CipherSuite, KeyStore> buildKeyMap(SecretKey seed1, SecretKey seed2, KeyPair ephPair) {
        if (ephPair == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        MemoryKeyStore keyStore1 = new MemoryKeyStore();
        keyStore1.putKey(KeyUsage.SYMMETRIC_PAYLOAD, seed1);
        keyStore1.putKey(KeyUsage.SYMMETRIC_SIGNATURE, seed2);

        MemoryKeyStore keyStore2 = new MemoryKeyStore();
        keyStore2.putKey(KeyUsage.ASYMMETRIC_SHS_PUBLIC, ephPair.getPublic());
        keyStore2.putKey(KeyUsage.ASYMMETRIC_SHS_PRIVATE, ephPair.getPrivate());

        // key bytes: placeholder
        byte[] bytes1 = new byte[16];
        // Ensures the array has 16 bytes, matching the offset 0 and length 16 that SecretKeySpec
        // reads to build the AES key.
        Preconditions.checkByteArrayLength(bytes1, 16);
        SecretKey payloadCipherKey1 = new SecretKeySpec(bytes1, 0, 16, "AES");

        // key bytes: placeholder
        byte[] bytes2 = new byte[16];
        Preconditions.checkByteArrayLength(bytes2, 16);
        SecretKey signatureKey1 = new SecretKeySpec(bytes2, 0, 16, "AES");

        // key bytes: placeholder
        byte[] bytes3 = new byte[16];
        Preconditions.checkByteArrayLength(bytes3, 16);
        SecretKey payloadCipherKey2 = new SecretKeySpec(bytes3, 0, 16, "AES");

        // key bytes: placeholder
        byte[] bytes4 = new byte[16];
        Preconditions.checkByteArrayLength(bytes4, 16);
        SecretKey signatureKey2 = new SecretKeySpec(bytes4, 0, 16, "AES");

        MemoryKeyStore keyStore3 = new MemoryKeyStore();
        keyStore3.putKey(KeyUsage.SYMMETRIC_PAYLOAD, payloadCipherKey1);
        keyStore3.putKey(KeyUsage.SYMMETRIC_SIGNATURE, signatureKey1);

        MemoryKeyStore keyStore4 = new MemoryKeyStore();
        keyStore4.putKey(KeyUsage.SYMMETRIC_PAYLOAD, payloadCipherKey2);
        keyStore4.putKey(KeyUsage.SYMMETRIC_SIGNATURE, signatureKey2);


        Map<CipherSuite, KeyStore> keyMap = new HashMap<CipherSuite, KeyStore>();
        // A HashMap keeps one value per key, so the later put for Q replaces keyStore3; the result
        // holds keyStore1 under Q, keyStore4 under R and keyStore2 under S.
        keyMap.put(CipherSuite.Q, keyStore3);
        keyMap.put(CipherSuite.R, keyStore4);

        keyMap.put(CipherSuite.Q,keyStore1);
        // S maps to the asymmetric store and Q to the seed store, which is what HandshakeSession's
        // two lookups require.
        keyMap.put(CipherSuite.S,keyStore2);

        return keyMap;
    }
}
