/*
 * Applies one Cipher several times in a row, once per secret key, to layer encryption over a byte
 * array or to remove those layers. Encryption runs the keys from first to last and decryption runs
 * them from last to first, so decode processes the layers in the opposite order to encode. Every
 * round re-initialises the one shared Cipher with the same AlgorithmParameters. The ByteSequence
 * overloads copy the sequence to an array and then take the same path as the byte-array methods.
 */
package crypto.modes;

import lombok.SneakyThrows;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.crypto.cipher.CipherProvider;
import app.tzdata.Preconditions;
import app.tzdata.bytes.ByteSequence;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

public final
class CascadeDecryptor
  implements CipherProvider {

  private final AlgorithmParameters params;
  private final Cipher cipher;
  private SecretKey[] keys;

  public
  CascadeDecryptor(
    final Cipher cipher,
    final SecretKey[] keys,
    final AlgorithmParameters params) {

    super();

    if (cipher == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    Preconditions.checkNoNulls(keys);

    // The array is cloned so that later changes to the caller's array cannot alter the keys or
    // their order; the SecretKey objects themselves are shared, not copied.
    this.keys = keys.clone();
    this.cipher = cipher;
    this.params = params;
  }

  @SneakyThrows
  private
  byte[]
  decryptCascade(
    byte[] b) {

    if (b == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    // Keys run from last to first to peel off the layers in the reverse of encryptCascade; with
    // keys {k0, k1} the input is decrypted under k1, then under k0. An empty key array skips the
    // loop and returns the input array unchanged.
    for (int r = this.keys.length -1; r >= 0; r--) {

      try {

        SecretKey key = this.keys[r];

        this.cipher.init(Cipher.DECRYPT_MODE, key, this.params);

        b = this.cipher.doFinal(b);

      } catch (final IllegalBlockSizeException e) {
        throw new EncodingException(e);
      } catch (final BadPaddingException e) {
        throw new EncodingException(e);
      } catch (final GeneralSecurityException e) {
        throw new CodecException(e);
      } catch (final RuntimeException e) {
        // The round number in the message is one-based, so a failure at keys[2] reports r: 3.
        throw new CodecException("internal error- r: "+(r+1), e); //$NON-NLS-1$
      }
    }

    return b;
  }

  @SneakyThrows
  private
  byte[]
  encryptCascade(
    byte[] b) {

    if (b == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    // Each round's output is the next round's input, so the result under keys[0] is encrypted
    // again under keys[1], and so on.
    for (int r = 0; r < this.keys.length; r++) {

      try {

        SecretKey key = this.keys[r];

        this.cipher.init(Cipher.ENCRYPT_MODE, key, this.params);

        b = this.cipher.doFinal(b);

      } catch (final IllegalBlockSizeException e) {
        throw new EncodingException(e);
      } catch (final GeneralSecurityException e) {
        throw new CodecException(e);
      } catch (final RuntimeException e) {
        throw new CodecException("internal error - r: "+(r+1), e); //$NON-NLS-1$
      }
    }

    return b;
  }

  @Override
  public final
  byte[]
  fromBuffer(
    final ByteSequence b) {

    if (b == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    return decryptCascade(b.toArray());

  }

  @Override
  public final
  byte[]
  decode(
    final byte[] plaintext) {

    // The input is decrypted whatever the parameter is named.
    return decryptCascade(plaintext);
  }

  @Override
  public final
  byte[]
  encode(
    final byte[] b) {

    return encryptCascade(b);
  }

  @Override
  public final
  byte[]
  encode(
    final ByteSequence b) {

    if (b == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    return encryptCascade(b.toArray());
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
