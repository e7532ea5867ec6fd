/*
 * Signs data with a MAC from a MultiCipherProvider after padding it to a multiple of blockSize
 * with bytes from a PaddingSource, and verifies such signatures. Aligned input yields just the
 * MAC. Otherwise the signature is the padding followed by the MAC over data and padding, so the
 * verifier can recover the padding from the signature's leading bytes. mac.getBlockSize() serves
 * as the MAC length throughout.
 */
package app.frame.crypto;

import app.codec.error.CodecException;
import app.codec.error.FormatException;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.buffer.impl.ByteSourceBuffer;
import app.crypto.cipher.MultiCipherProvider;
import app.tzdata.DeepEquals;
import app.tzdata.bytes.Block;
import app.frame.codec.SignatureScheme;
import app.frame.padding.PaddingSource;

/**
 * {@link SignatureScheme} implementation that pads the data to a multiple of
 * the block size before computing its MAC with a {@link MultiCipherProvider}
 */
public final class PaddedMacScheme implements SignatureScheme {

  private final MultiCipherProvider mac;
  private final PaddingSource randomSource;
  private final int blockSize;

  /**
   * @param blockSize
   *          the block size the data is padded to
   * @param mac
   *          the encoding backend
   * @param randomSource
   *          source for padding octets
   */
  public PaddedMacScheme(final int blockSize, final MultiCipherProvider mac, final PaddingSource randomSource) {

    if (mac == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    if (blockSize <= 0) {
      throw new IllegalArgumentException("argument out of range (>0)");
    }

    this.blockSize = blockSize;
    this.mac = mac;
    this.randomSource = randomSource;
  }

  private static void checkMac(final Block computed, final Block received)
      throws FormatException {

    // Compares the full contents with DeepEquals; any difference fails with both values in the
    // message.
    if (!DeepEquals.arrayEquals(computed, received)) {
      throw new FormatException("expected: " + computed + ", got: " + received);
    }
  }

  @Override
  public final int getPayloadLength(final int length) {
    if (length <= 0) {
      throw new IllegalArgumentException("argument out of range (>0)");
    }

    // Reserves room for the MAC, then rounds down to a multiple of blockSize. With length 100, a
    // MAC size of 16 and a blockSize of 8, 84 becomes 80. The result is negative when length is
    // smaller than the MAC.
    int rest = length - mac.getBlockSize();

    return rest - (rest % blockSize);
  }

  @Override
  public final Block encode(final Block data)
      throws CodecException {

    if (data == null)
      throw new IllegalArgumentException(
          "'null' argument");

    int rest = data.length() % blockSize;

    // Example: with blockSize 16, 20 data bytes give rest 4 and 12 padding bytes; 32 data bytes
    // give rest 0, so paddingSize equals blockSize and is reset to 0.
    int paddingSize = (blockSize - rest);

    if (paddingSize == blockSize) { // data is already aligned
      paddingSize = 0;
    }

    if (paddingSize == 0) {
      return Block.wrap(mac
          .encodeOne(data));
    }
    else {
      final Block padding = randomSource
          .generate(paddingSize);

      // The MAC covers data and padding together, and the result holds the padding ahead of the
      // MAC, so its length is paddingSize plus the MAC length.
      Block[] chunks = new Block[] { data, padding };

      final byte[] hashValue = mac
          .encodeAll(chunks);

      final DataWriter writer = new ByteArrayWriter();

      writer.writeBuffer(padding);
      writer.writeBytes(hashValue);

      return writer.toByteString();
    }
  }

  @Override
  public final void verify(final Block data, final Block signature)
      throws CodecException {

    if (data == null)
      throw new IllegalArgumentException(
          "'null' argument");

    if (signature == null)
      throw new IllegalArgumentException(
          "'null' argument");

    int hashSize = mac.getBlockSize();

    if (signature.length() < hashSize) {
      throw new FormatException(
          "invalid size - exp: " + hashSize + "; got: " + signature
              .length());
    }

    // A signature of exactly MAC length is checked by running encode again, which for aligned data
    // yields the bare MAC.
    if (signature.length() == hashSize) {

      try {
        final Block computed = encode(data);

        checkMac(computed, signature);
      }
      catch (CodecException se) {
        throw new CodecException(
            "signature calculation failed", se);
      }
    }
    else {
      // Any extra leading bytes are taken as the padding; the MAC is recomputed over the data plus
      // that padding and compared with the trailing MAC bytes.
      final int fillSize = signature.length() - hashSize;

      final DataBuffer signBuffer = new ByteSourceBuffer(signature);

      final Block padding = signBuffer
          .readByteString(fillSize);

      final Block receivedHash = signBuffer
          .readByteString(hashSize);

      Block[] chunks = new Block[] { data, padding };

      try {

        final Block computedHash = Block.wrap(
            mac.encodeAll(chunks));

        checkMac(computedHash, receivedHash);
      }
      catch (CodecException se) {
        throw new CodecException(
            "signature calculation failed", se);
      }
    }
  }

}
