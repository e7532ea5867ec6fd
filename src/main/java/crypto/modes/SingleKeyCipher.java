/*
 * Encrypts or decrypts a whole byte array in one doFinal call, using a single key, a Cipher and
 * the AlgorithmParameters given at construction. Each call re-initialises the shared Cipher in the
 * mode it needs, so encode and decode calls can be interleaved one after another on the same
 * instance. JCE failures are rethrown as EncodingException for block-size errors and, when
 * decrypting, for padding errors, and as CodecException otherwise.
 */
package crypto.modes;

import lombok.SneakyThrows;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.crypto.cipher.CipherProvider;
import app.tzdata.bytes.ByteSequence;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

/**
 * CipherProvider that supports a single secret key over multiple encode and decode operations.
 */
public final
class SingleKeyCipher
  implements CipherProvider {

  private final AlgorithmParameters params;
  private final Cipher cipher;
  private SecretKey key;

  public
  SingleKeyCipher(
    final Cipher cipher,
    final SecretKey key,
    final AlgorithmParameters params) {

    super();

    if (cipher == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    if (key == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    this.key = key;
    this.cipher = cipher;
    this.params = params;
  }

  @SneakyThrows
  private
  byte[]
  decryptBlock(
      byte[] b) {

    try {

      // Re-initialising on every call resets the Cipher from whatever mode or partial state the
      // previous call left behind.
      this.cipher.init(Cipher.DECRYPT_MODE, this.key, this.params);
      return this.cipher.doFinal(b);

    } catch (final IllegalBlockSizeException e) {
      throw new EncodingException(e);
    } catch (final BadPaddingException e) {
      // Only decryption maps bad padding to EncodingException; on the encryption path it falls to
      // the GeneralSecurityException branch and becomes a CodecException.
      throw new EncodingException(e);
    } catch (final GeneralSecurityException e) {
      throw new CodecException(e);
    } catch (final RuntimeException e) {
      // Runtime failures from the provider are wrapped so they reach callers as CodecException.
      throw new CodecException("internal error", e); //$NON-NLS-1$
    }
  }


  @SneakyThrows
  private
  byte[]
  encryptBlock(
      byte[] b) {

    try {

      this.cipher.init(Cipher.ENCRYPT_MODE, this.key, this.params);
      return this.cipher.doFinal(b);

    } catch (final IllegalBlockSizeException e) {
      throw new EncodingException(e);
    } catch (final GeneralSecurityException e) {
      throw new CodecException(e);
    } catch (final RuntimeException e) {
      throw new CodecException("internal error", e); //$NON-NLS-1$
    }
  }

  @Override
  public final
  byte[]
  fromBuffer(
    final ByteSequence b)
  {

    if (b == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    // The sequence is copied to an array so it follows the same path as decode.
    return decryptBlock(b.toArray());

  }

  @Override
  public final
  byte[]
  decode(
    final byte[] plaintext) {

    // The input is decrypted whatever the parameter is named.
    return decryptBlock(plaintext);
  }

  @Override
  public final
  byte[]
  encode(
    final byte[] b) {

    return encryptBlock(b);
  }

  @Override
  public final
  byte[]
  encode(
    final ByteSequence b) {

    if (b == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    // A null sequence is rejected above, before any copy or cipher call.
    return encryptBlock(b.toArray());
  }

  @Override
  public final
  AlgorithmParameters
  getParameters() {

    return this.params;
  }

  @Override
  public final
  Cipher
  getCipher() {

    return this.cipher;
  }

}
