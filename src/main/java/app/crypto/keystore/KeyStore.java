package app.crypto.keystore;

import app.session.error.KeyLookupException;

import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.SecretKey;

/***
 * Storage for cryptographic keys.
 */
public interface KeyStore {
    /***
     * Adds a given key to the storage.
     * @param usage type of the key
     * @param key new key
     */
    void putKey(KeyUsage usage, Key key);

    /***
     * Returns whether the key of the given usage is present.
     * @param usage type of the key to look up
     * @return whether the key of the given type is present
     */
    boolean containsKey(KeyUsage usage);

    /***
     * Returns a public key.
     * @param usage type of the public key to look up.
     * @return public key.
     * @throws KeyLookupException when the key requested is not available.
     */
    PublicKey getPublicKey(KeyUsage usage) throws KeyLookupException;

    /***
     * Clears the storage, removing all records.
     */
    void clear();

    /***
     * Returns whether the key of the given type is a private key.
     * @param usage type of key to look up.
     * @return whether the result is a private key
     */
    boolean isPrivateKey(KeyUsage usage);

    /***
     * Returns a private key.
     * @param usage type of the private key to look up.
     * @return private key.
     * @throws KeyLookupException when the key requested is not available.
     */
    PrivateKey getPrivateKey(KeyUsage usage) throws KeyLookupException;

    /***
     * Returns a symmetric key.
     * @param usage type of the symmetric key to look up.
     * @return symmetric key.
     * @throws KeyLookupException when the key requested is not available.
     */
    SecretKey getSecretKey(KeyUsage usage) throws KeyLookupException;

    /***
     * Returns a key by a type token.
     * @param usage type of the key to look up.
     * @return key.
     * @throws KeyLookupException when the key requested is absent.
     */
    Key getKey(KeyUsage usage) throws KeyLookupException;
}
