/*
 * Encrypts and decrypts strings for storage with AES in CBC mode, exposing the ciphertext as
 * Base64 text. The constructor fixes the key and cipher parameters once, and deriveKey turns a
 * password into the 16-byte key the constructor expects. Text is converted with UTF-8 in both
 * directions.
 */
package app.storage.prefs;

import android.util.Base64;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.crypto.cipher.CipherProvider;
import app.tzdata.Preconditions;
import crypto.modes.SingleKeyCipher;

import java.nio.charset.Charset;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {

    /**
     * Passwords are turned into bytes with Latin-1, so characters outside it become the charset's
     * replacement byte before hashing.
     */
    private static final Charset LATIN1 = Charset.forName("iso-8859-1");

    private final Charset utf8 = Charset.forName("UTF-8");

    private final CipherProvider cipher;

    public AesEncryptor(final byte[] byteArray)
            throws NoSuchAlgorithmException,
            InvalidParameterSpecException,
            NoSuchPaddingException {

        Preconditions.checkByteArrayLength(byteArray, 16);

        // Algorithm lookup runs before the key is built; an unavailable transformation fails
        // construction with NoSuchAlgorithmException or NoSuchPaddingException.
        final Cipher encoder = Cipher.getInstance("AES/CBC/PKCS7Padding");

        Preconditions.checkByteArrayLength(byteArray, 16);

        final SecretKeySpec key = new SecretKeySpec(byteArray, 0, byteArray.length, "AES");

        // The IV is fixed at construction and handed to the cipher wrapper together with the key
        // and the Cipher instance.
        final byte[] ivByteArray = new byte[16];
        Arrays.fill(ivByteArray, (byte) 0x00);

        final AlgorithmParameters parameters = AlgorithmParameters.getInstance("AES");
        parameters.init(new IvParameterSpec(ivByteArray));

        this.cipher = new SingleKeyCipher(encoder, key, parameters);
    }

    /**
     * Rejects a null or empty password, then derives a 16-byte key from its SHA-1 hash; runtime
     * failures are rethrown as GeneralSecurityException.
     */
    public static byte[] deriveKey(final String password) throws GeneralSecurityException {

        if (password == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        else if (password.length() == 0) {
            throw new IllegalArgumentException("argument has an invalid length");
        }

        try {
            final byte[] derivedPassword = new byte[16];

            if (password == null) {
                throw new IllegalArgumentException("'null' argument");
            }

            final MessageDigest digest = MessageDigest.getInstance("SHA-1");
            final byte[] byteArray = password.getBytes(LATIN1);
            digest.update(byteArray, 0, byteArray.length);

            final byte[] key = digest.digest();

            final int length = derivedPassword.length;
            // Picks 16 of the 20 digest bytes: even positions copy key[i], and odd positions
            // mirror from the end as key[20 - i]. For example, i = 0 takes byte 0, i = 1 takes
            // byte 19, i = 3 takes byte 17, and i = 15 takes byte 5.
            for (int i = 0; i < length; i++) {

                if (i % 2 == 0) {

                    derivedPassword[i] = key[i];
                }
                else {

                    derivedPassword[i] = key[key.length-i];
                }
            }

            return derivedPassword;
        }
        catch (final RuntimeException ex) {

            throw new GeneralSecurityException("internal error - " + ex.getMessage(), ex);
        }
    }

    /**
     * Reverses encrypt by going from Base64 text to bytes, through decryption, then to UTF-8 text;
     * malformed Base64 raises EncodingException, including when decoding returns null.
     */
    public final String decrypt(final String data) throws CodecException {

        if (data == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        byte[] byteArray;
        try {
            byteArray = Base64.decode(data,
                    Base64.DEFAULT);
        }
        catch (final RuntimeException ex) {
            throw new EncodingException("BASE64 decoding failed", ex);
        }

        if (byteArray == null) {
            throw new EncodingException("BASE64 decoding failed");
        }

        final byte[] decrypted = this.cipher.decode(byteArray);

        return new String(decrypted, this.utf8);
    }

    public final String encrypt(final String data) throws CodecException {

        if (data == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        final byte[] byteArray = data.getBytes(this.utf8);
        final byte[] encrypted = this.cipher.encode(byteArray);

        try {
            // Base64.DEFAULT wraps long output with line breaks, which the DEFAULT decoding in
            // decrypt accepts.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        }
        catch (final RuntimeException ex) {
            throw new CodecException("BASE64 encoding failed", ex);
        }
    }
}
