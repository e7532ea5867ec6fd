package crypto.modes;

import lombok.SneakyThrows;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.crypto.cipher.MultiCipherProvider;
import app.tzdata.Preconditions;
import app.tzdata.bytes.ByteSequence;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

/**
 * MAC that encrypts the input with the given cipher and keeps the last tag length bytes
 * of the output as the tag. By default the tag length is the cipher's block size.
 *
 */
public final
class TruncatedCbcMac
  implements MultiCipherProvider {

  private final AlgorithmParameters params;
  private final Cipher cipher;
  private final int tagLength;

  private SecretKey key;

  /**
   * The tag length defaults to the cipher's block size. A non-block cipher reports 0 and is then
   * rejected by the range check.
   */
  public
  TruncatedCbcMac(
    final Cipher cipher,
    final SecretKey key,
    final AlgorithmParameters params) {

    // a null cipher is rejected by the delegate constructor
    this(cipher, key, params, cipher == null ? 0 : cipher.getBlockSize());
  }

  private
  TruncatedCbcMac(
    final Cipher cipher,
    final SecretKey key,
    final AlgorithmParameters params,
    final int tagLength) {

    super();

    if (cipher == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    if (key == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    if (tagLength <= 0) {
      throw new IllegalArgumentException("argument out of range (>0)");//$NON-NLS-1$
    }

    this.key = key;
    this.cipher = cipher;
    this.params = params;

    this.tagLength = tagLength;
  }

  @SneakyThrows
  private
  byte[]
  macBlock(
    final byte[] b) {

    if (b == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    try {

      this.cipher.init(Cipher.ENCRYPT_MODE, this.key, this.params);

      byte[] result = this.cipher.doFinal(b);
      // An output shorter than the tag is rejected rather than returned as a short tag.
      if (result.length < this.tagLength ) {
        throw new CodecException("buffer underflow: "+result.length); //$NON-NLS-1$
      }
      // Keeps the last tagLength bytes. Example: a 48-byte output with tagLength 16 gives bytes 32
      // to 47.
      return Arrays.copyOfRange(result, result.length - this.tagLength, result.length);

    } catch (final IllegalBlockSizeException e) {
      throw new EncodingException(e);
    } catch (final GeneralSecurityException e) {
      throw new CodecException(e);
    } catch (final RuntimeException e) {
      throw new CodecException("internal error", e); //$NON-NLS-1$
    }
  }

  /**
   * @param blocks the byte arrays to hash
   * @return a tag or hash as a byte array
   */
  private
  byte[]
  macBlocks(
      final byte[][] blocks)
    throws CodecException {

    Preconditions.checkNoNulls(blocks);

    try {

      // One init covers the whole call, and update feeds all inputs through the same cipher
      // stream. The result therefore matches running doFinal once on their concatenation.
      this.cipher.init(Cipher.ENCRYPT_MODE, this.key, this.params);

      DataWriter buffer = new ByteArrayWriter(this.tagLength);

      // All blocks are processed, in order.
      for (int i = 0; i < blocks.length; i++) {

        byte[] block = blocks[i];
        buffer.writeBytes(this.cipher.update(block));
      }

      buffer.writeBytes(this.cipher.doFinal());

      byte[] result = buffer.toBytes();
      if (result.length < this.tagLength ) {
        throw new CodecException("buffer underflow: "+result.length); //$NON-NLS-1$
      }

      return Arrays.copyOfRange(result, result.length - this.tagLength, result.length);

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
  encodeAll(
    final ByteSequence[] b)
    throws CodecException {

    Preconditions.checkNoNulls(b);

    byte[][] data = new byte[b.length][];

    // All elements are converted, in order.
    for (int i = 0; i < data.length; i++) {

      data[i] = b[i].toArray();
    }

    return macBlocks(data);
  }

  @Override
  public final
  byte[]
  encode(
    final byte[] plaintext) {

    return macBlock(plaintext);
  }

  @Override
  public final
  byte[]
  encodeOne(
    final ByteSequence b) {

    if (b == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    return macBlock(b.toArray());
  }

  @Override
  public final
  int
  getBlockSize() {

    // Returns the tag length, which may differ from the cipher's block size.
    return this.tagLength;
  }
}
