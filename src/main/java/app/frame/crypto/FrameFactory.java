/*
 * Builds the frame-handling components for one protocol version: the error-code codec, the frame
 * layout, the frame codec and the frame processor. Each factory method asks hashFactory for a new
 * checksum on every call, and every component built here carries this factory's version.
 */
package app.frame.crypto;

import app.checksum.ChecksumFactory;
import app.checksum.impl.ChecksumFactoryImpl;
import app.crypto.cipher.CipherProvider;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import app.frame.ProtocolVersion;
import app.frame.codec.Codec;
import app.frame.processing.ConnectionConfig;
import app.frame.codec.ErrorCodeCodecInterface;
import app.frame.codec.FrameHeaderCodec;
import app.frame.codec.FrameLayout;
import app.frame.processing.FrameProcessorInterface;
import app.frame.codec.SignatureScheme;

/**
 * Configurator instance for instantiation of components responsible for handling frame data
 */
public final class FrameFactory implements ConnectionConfig {

  /**
   * Derived once from WireConstants.byteOrder and passed to checksums created for frame layouts.
   */
  protected final boolean littleEndian = ByteOrder.LITTLE_ENDIAN.equals(WireConstants.byteOrder);

  protected final ProtocolVersion version;

  protected final ChecksumFactory hashFactory;

  /**
   * Passed to each FrameCodec as its header check; nothing in this class changes it from true.
   */
  protected boolean verifyHashes = true;

  /**
   * New instance creation
   *
   * @param version
   *          the version to use
   */
  public FrameFactory(final ProtocolVersion version) {
    // Uses ChecksumFactoryImpl as the default checksum source, because the two-argument
    // constructor is private.
    this(version, new ChecksumFactoryImpl());
  }

  private FrameFactory(final ProtocolVersion version, final ChecksumFactory hashFactory) {

    if (version == null)
      throw new IllegalArgumentException("'null' argument");

    this.version = version;
    this.hashFactory = hashFactory;
  }

  @Override
  public final ErrorCodeCodecInterface createErrorCodeCodec() {

    final ErrorCodeCodec cc = new ErrorCodeCodec();
    // Strict mode is switched on for every error-code codec handed out.
    cc.enableStrictMode();
    return cc;
  }

  @Override
  public final FrameProcessorInterface createFrameProcessor(final FrameLayout codec,
      final SignatureScheme hashCodec) {


    // The header codec is built before the null checks below, so a failing HeaderCodec constructor
    // surfaces ahead of the argument errors.
    final FrameHeaderCodec frameHeaderCodec = new HeaderCodec(version, hashFactory.create());

    if (codec == null)
      throw new IllegalArgumentException("'null' argument");

    if (hashCodec == null)
      throw new IllegalArgumentException("'null' argument");

    // The processor takes its version from the header codec, which holds the same version as this
    // factory.
    return new FrameProcessor(frameHeaderCodec.getVersion(), frameHeaderCodec, codec, hashCodec);
  }

  @Override
  public final FrameLayout createFrameLayout(final int blockSize, final CipherProvider cipher) {

    // The checksum is created with the byte order flag derived from WireConstants.byteOrder.
    return new BlockCipherFrameCodec(blockSize, this.hashFactory.create(this.littleEndian), cipher);

  }

  @Override
  public final Codec createFrameCodec() {

    // HeaderCodec rejects any checksum whose size() is not 1, so hashFactory.create() must yield a
    // one-byte checksum both here and in createFrameProcessor.
    final FrameCodec fc = new FrameCodec(new HeaderCodec(version, hashFactory.create()));
    fc.setHeaderCheck(this.verifyHashes);
    return fc;
  }

  @Override
  public final ProtocolVersion getVersion() {
    return this.version;
  }

}
