package app.frame.crypto;

import app.checksum.ChecksumFactory;
import app.checksum.impl.ChecksumFactoryImpl;
import app.crypto.cipher.CipherProvider;
import app.tzdata.ByteOrder;
import app.core.net.protocol.link.config.Constants;
import app.core.net.protocol.link.frame.ProtocolVersion;
import app.core.net.protocol.link.frame.codec.Codec;
import app.core.net.protocol.link.frame.codec.ConnectionConfig;
import app.core.net.protocol.link.frame.codec.CounterCodecInterface;
import app.core.net.protocol.link.frame.codec.FrameHeaderCodec;
import app.core.net.protocol.link.frame.codec.FrameLayout;
import app.core.net.protocol.link.frame.codec.FrameProcessorInterface;
import app.core.net.protocol.link.frame.codec.SignatureScheme;

/**
 * Configurator instance for instantiation of components responsible for handling frame data
 */
public final class FrameFactory implements ConnectionConfig {

  /**
   * Derived once from Constants.BYTE_ORDER and passed to checksums created for frame layouts.
   */
  protected final boolean littleEndian = ByteOrder.LITTLE_ENDIAN.equals(Constants.BYTE_ORDER);

  protected final ProtocolVersion version;

  protected final ChecksumFactory hashFactory;

  protected boolean verifyHashes = true;

  /**
   * New instance creation
   *
   * @param version
   *          the version to use
   */
  public FrameFactory(final ProtocolVersion version) {
    // Uses the default checksum factory.
    this(version, new ChecksumFactoryImpl());
  }

  private FrameFactory(final ProtocolVersion version, final ChecksumFactory hashFactory) {

    if (version == null)
      throw new IllegalArgumentException("'null' argument");

    this.version = version;
    this.hashFactory = hashFactory;
  }

  @Override
  public final CounterCodecInterface createCounterCodec() {

    final CounterCodec cc = new CounterCodec();
    // Every counter codec made here has strict mode enabled.
    cc.enableStrictMode();
    return cc;
  }

  @Override
  public final FrameProcessorInterface createFrameProcessor(final FrameLayout codec,
      final SignatureScheme hashCodec) {


    // Each processor gets its own header codec and checksum; its version is taken from that codec,
    // so both always agree.
    final FrameHeaderCodec frameHeaderCodec = new HeaderCodec(version, hashFactory.create());

    if (codec == null)
      throw new IllegalArgumentException("'null' argument");

    if (hashCodec == null)
      throw new IllegalArgumentException("'null' argument");

    return new FrameProcessor(frameHeaderCodec.getVersion(), frameHeaderCodec, codec, hashCodec);
  }

  @Override
  public final FrameLayout createFrameLayout(final int blockSize, final CipherProvider cipher) {

    // The checksum is created with the byte order flag derived from Constants.BYTE_ORDER.
    return new BlockCipherFrameCodec(blockSize, this.hashFactory.create(this.littleEndian), cipher);

  }

  @Override
  public final Codec createFrameCodec() {

    final FrameCodec fc = new FrameCodec(new HeaderCodec(version, hashFactory.create()));
    // verifyHashes decides whether FrameCodec re-encodes and compares headers on write; it
    // defaults to true.
    fc.setHeaderCheck(this.verifyHashes);
    return fc;
  }

  @Override
  public final ProtocolVersion getVersion() {
    return this.version;
  }

}
