/*
 * Computes a 16-byte CMAC tag over a message with AES. create checks that the key is for AES,
 * builds an AES/ECB/NoPadding cipher and derives two subkeys; the private constructor copies the
 * subkeys and fixes the tag size. computeMac does the CBC chaining by hand: each block is XORed
 * with the running chain value and encrypted on its own. The last block is XORed with subkey1 if
 * it is full, or padded and XORed with subkey2 if not. The one Cipher is re-initialised at the
 * start of every computation.
 */
package crypto.modes;

import lombok.SneakyThrows;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.error.CodecException;
import app.crypto.AesUtils;
import app.crypto.CmacSubkeys;
import app.crypto.PathJoiner;
import app.crypto.cipher.MultiCipherProvider;
import app.tzdata.Preconditions;
import app.tzdata.bytes.ByteSequence;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * CMAC computed with an AES block cipher.
 *
 */
public final
class Cmac
  implements MultiCipherProvider {

  protected final int blockSize;
  protected final byte[] subkey1;
  protected final byte[] subkey2;
  protected final Cipher cipher;
  protected final SecretKey key;
  protected final int macSize;

  private
  Cmac(
    final Cipher            cipher,
    final SecretKey   key,
    final byte[]      subkey1,
    final byte[]      subkey2) {

    super();

    if (cipher == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    if (key == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    this.cipher = cipher;
    this.key = key;
    this.blockSize = this.cipher.getBlockSize();

    if (this.blockSize <= 0) {
      throw new IllegalArgumentException("invalid cipher"); //$NON-NLS-1$
    }

    // The tag is fixed at 16 bytes and needs a block at least that long; for AES the block is 16,
    // so the tag is the whole final chain value.
    if (this.blockSize >= 16) {
      this.macSize = 16;
    } else {
      throw new IllegalArgumentException("unsupported CMAC size: 16"); //$NON-NLS-1$
    }

    Preconditions.checkByteArrayLength(subkey1, this.blockSize);
    Preconditions.checkByteArrayLength(subkey2, this.blockSize);

    // The subkeys are cloned so the caller cannot change them afterwards; both must match the
    // block size because they are XORed over whole blocks.
    this.subkey1 = subkey1.clone();
    this.subkey2 = subkey2.clone();
  }

  /**
   * Creates a Cmac object for the specified key.
   *
   * @param key the key to use
   *
   * @return a new initialized CMAC generator
   *
   * @throws IllegalArgumentException if the key is not for AES of any length
   * @throws InvalidKeyException if the key is not valid
   * @throws NoSuchAlgorithmException
   * @throws BadPaddingException
   * @throws IllegalBlockSizeException
   * @throws NoSuchPaddingException
   */
  public static
  Cmac
  create(
    final SecretKey   key)
    throws  InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {

    if (!"AES".equalsIgnoreCase(key.getAlgorithm())) { //$NON-NLS-1$
      throw new IllegalArgumentException("invalid key type - "+key.getAlgorithm()); //$NON-NLS-1$
    }

    Cipher cipher = Cipher.getInstance(
      PathJoiner.join("AES", "ECB", "NoPadding")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    // The first subkey is used for a full final block and the second for a padded or empty one,
    // following the branches in computeMac.
    byte[][] subKeys = CmacSubkeys.generateSubkeys(cipher, key);

    return
      new Cmac(
        cipher,
        key,
        subKeys[0],
        subKeys[1]);
  }

  @SneakyThrows
  private
  byte[]
  computeMac(
    final byte[] msg) {

    if (msg == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    try {
      this.cipher.init(Cipher.ENCRYPT_MODE, this.key);
    } catch (final GeneralSecurityException e) {
      throw new CodecException("failed to prepare encoding - "+e.getMessage(), e); //$NON-NLS-1$
    }

    byte[] chain = new byte[this.blockSize]; // chaining value, starts as zeros
    byte[] buf = new byte[this.blockSize];

    int offset = 0;

    Arrays.fill(chain, (byte)0);

    // An empty message is a single block of padding alone, 0x80 followed by zeros. The chain
    // starts at zero, so passing subkey2 as the chain argument gives the same XOR as the other
    // branches.
    if (msg.length == 0) {

      /*
       * Empty message: a single padded block
       */
      Arrays.fill(buf, (byte)0);
      buf[0] = (byte)0x80;
      chain = encryptBlock(this.subkey2, buf);

    } else {

      while (offset < msg.length) {

        final int remaining = msg.length - offset;

        // Example with 16-byte blocks and a 20-byte message: the first pass has 20 bytes remaining
        // and copies bytes 0 to 15 unchanged. The second pass has 4 remaining, so it fills bytes 0
        // to 3, sets byte 4 to 0x80, leaves bytes 5 to 15 zero and XORs in subkey2.
        if (remaining > buf.length) {

          System.arraycopy(msg, offset, buf, 0, buf.length);

        } else if (remaining == buf.length) {

          /*
           * Last block is complete
           */
          System.arraycopy(msg, offset, buf, 0, buf.length);

          // A message whose length is an exact multiple of the block, such as 32 bytes, ends here
          // on its second block and uses subkey1 with no padding.
          AesUtils.xorInPlace(buf, this.subkey1);

        } else {

          /* For last block */
          Arrays.fill(buf, (byte)0);

          // The zero fill just before this clears bytes left over from the previous block, so
          // everything after the 0x80 marker is zero padding.
          System.arraycopy(msg, offset, buf, 0, remaining);

          buf[remaining] = (byte)0x80;

          AesUtils.xorInPlace(buf, this.subkey2);
        }

        // Advancing by a whole block even after a short final block pushes offset past the end and
        // stops the loop.
        offset += buf.length;

        // encryptBlock XORs chain into buf and encrypts the result, which becomes the chain value
        // for the next block.
        chain = encryptBlock(chain, buf);

      } // while (offset < msg.length)
    }

    // With AES the block size and the tag size are both 16, so the chain is returned directly; a
    // larger block would be cut to its first 16 bytes.
    if (this.macSize == this.blockSize) {
      return chain;
    } else {
      return Arrays.copyOf(chain, this.macSize);
    }
  }

  private
  byte[]
  encryptBlock(
    final byte[] subkey,
    final byte[] buf)
    throws CodecException {

    try {

      // buf is changed in place; computeMac overwrites or refills it before every use, so this XOR
      // does not carry into later blocks.
      AesUtils.xorInPlace(buf, subkey);

      // The cipher always comes from create as ECB with no padding, so doFinal encrypts exactly
      // this one block and carries no chaining into the next call.
      return this.cipher.doFinal(buf);

    } catch (final GeneralSecurityException e) {
      throw new CodecException("failed to encode block - "+e.getMessage(), e); //$NON-NLS-1$
    }
  }

  @Override
  public final
  byte[]
  encodeAll(
    final ByteSequence[] b) {

    Preconditions.checkNoNulls(b);

    // The total length is summed first so the writer is sized once. The elements form one message,
    // so splitting the same bytes differently gives the same tag.
    int size = 0;
    // All elements are read, in order, as one concatenated message.
    for (int i = 0; i < b.length; i++) {
      size += b[i].length();
    }

    DataWriter writer = new ByteArrayWriter(size);

    for (int i = 0; i < b.length; i++) {
      writer.writeBuffer(b[i]);
    }

    return computeMac(writer.toBytes());

  }

  @Override
  public final
  byte[]
  encode(
    final byte[] plaintext) {

    return computeMac(plaintext);
  }

  @Override
  public final
  byte[]
  encodeOne(
    final ByteSequence b) {

    if (b == null) {
      throw new IllegalArgumentException("'null' argument");//$NON-NLS-1$
    }

    return computeMac(b.toArray());
  }

  @Override
  public final
  int
  getBlockSize() {

    // Reports the tag size, 16, rather than the cipher's block size.
    return this.macSize;
  }
}
