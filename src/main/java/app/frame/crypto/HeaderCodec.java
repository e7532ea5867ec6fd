/*
 * Encodes and decodes the fixed eight-byte frame header: one flag byte, three unsigned 16-bit
 * fields in WireConstants.byteOrder, and a one-byte checksum over the seven bytes before it. The
 * flag byte packs the protocol version into bits 0-2, the response flag into bit 3 and the frame
 * type into bits 5-7, leaving bit 4 clear. Encoding refuses headers of another version. Decoding
 * verifies the checksum unless skipCheck is set, then rejects a set bit 4, a different version or
 * an unknown type code.
 */
package app.frame.crypto;

import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;
import app.codec.error.EncodingException;
import app.codec.error.FormatException;
import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.checksum.Checksum;
import app.tzdata.ByteOrder;
import app.tzdata.Preconditions;
import app.tzdata.hex.HexCodec;
import app.wire.types.WireConstants;
import app.frame.FrameHeader;
import app.frame.FrameType;
import app.frame.HeaderFields;
import app.frame.TaNumber;
import app.frame.ProtocolVersion;
import app.frame.SessionId;
import app.frame.codec.FrameHeaderCodec;
import d.c.c.b.b.f.n.error.UnsupportedTypeException;
import d.c.c.b.b.f.n.error.VersionMismatchException;
import lombok.SneakyThrows;

import java.util.Arrays;

/*
 * high level coder / decoder for the data header
 */
public final class HeaderCodec extends FixedSizeCodec<FrameHeader> implements FrameHeaderCodec {

  protected static final ByteOrder INT_CODEC = WireConstants.byteOrder;

  protected final ProtocolVersion version;

  protected final Checksum hashBuilder;

  private boolean skipCheck = false;

  /**
   * Create a new instance
   *
   * @param version
   *          version to support
   * @param hash
   *          hash codec used
   */
  public HeaderCodec(final ProtocolVersion version, final Checksum hash) {
    // Eight bytes: 1 flag byte + 3 × 2 field bytes + 1 checksum byte.
    super(8);

    if (version == null)
      throw new IllegalArgumentException("'null' argument");

    if (hash == null)
      throw new IllegalArgumentException("'null' argument");

    this.version = version;

    // The checksum must produce exactly one byte, since the header reserves a single byte for it.
    if (hash.size() != 1)
      throw new IllegalArgumentException("invalid hash builder");

    this.hashBuilder = hash;
  }

  @Override
  protected final FrameHeader decodeBuffer(final DataBuffer buffer) {
    return parseHeader(buffer);
  }

  @Override
  protected final void encodeInto(final FrameHeader v, final DataWriter writer)
      throws CodecException {

    final FrameHeader header = v;

    if (!version.equals(header.getVersion())) {
      throw new EncodingException(
          "unsupported header version: " + header);
    }

    // Example: version 1, a response, and type code 2 give 0x01 | 0x08 | (2 << 5) = 0x49.
    int flagBits = 0;

    /* protocol version */
    flagBits |= (header.getVersion().getValue()& 0x07);

    if (header.isResponse()) {
      Preconditions.checkRange(3, 0, 31);
      flagBits |= 0x08; // flag bit set
    }

    /* type */
    final FrameType type = header.getFrameType();

    if (type == null) {
      throw new EncodingException(
          "no frame type set");
    }

    // Only the low three bits of the type code fit; any higher bits of a larger code are dropped
    // here.
    flagBits |= ((type.getCode() & 0x07) << 5);
    flagBits &= 0xFF;

    writer.writeUint8(flagBits);

    // Session ID, payload length and offset follow in this order, all in WireConstants.byteOrder;
    // parseHeader reads them in the same order.
    writer.writeUint16(header.getSessionId()
                           .getValue(),
                       INT_CODEC
    );

    writer.writeUint16(
        header.getPayloadLength(), INT_CODEC
    );

    writer.writeUint16(header.getTaNumber()
                           .getValue(),
                       INT_CODEC
    );

    final byte[] hashValue;

    // The checksum is computed over writer.toBytes(), the bytes written so far, so it must come
    // after the four fields and before the checksum itself is written.
    hashValue = hashBuilder
        .compute(writer.toBytes());

    if (hashValue == null
        || hashValue.length != 1) {
      throw new CodecException("internal error: unexpected hash");
    }

    writer.writeBytes(hashValue);
  }

  @SneakyThrows
  private FrameHeader parseHeader(final DataBuffer buffer) {

    int bits = buffer.readUint8();

    final int counterValue = buffer
        .readUint16(INT_CODEC);

    final int payloadLength = buffer
        .readUint16(INT_CODEC);

    final int offsetValue = buffer
        .readUint16(INT_CODEC);

    if (!skipCheck) {
      /* check hash of header data  */

      final int headerSize = buffer
          .position(); // consumed up to there

      // position() after the four reads is the header length without the checksum, 7; reset
      // rewinds so those bytes can be read again, which leaves the position on the checksum byte.
      buffer.reset(); /* just for checking, move to start */

      final byte[] headerData = buffer
          .readBytes(headerSize);

      final byte[] expectedHash = buffer
          .readBytes(1);

      final byte[] hashValue = hashBuilder
          .compute(headerData);

      // A mismatch reports both values in hex and stops decoding before any field is interpreted.
      if (!Arrays.equals(expectedHash, hashValue)) {
        throw new FormatException("expected: " + HexCodec
            .toHex(hashValue) + ", got: " + HexCodec
                                               .toHex(expectedHash)
        );
      }
    }

    /* bits 0-2: version, bit 3: flag, bit 4: RFU, bits 5-7: type */

    if (((bits) & 0x10) != 0) { // RFU bit set
      // Bit 4 (0x10) is reserved and must be zero, so a flag byte such as 0x59 is refused.
      throw new EncodingException(
          "flags RFU bit set!");
    }

    /* protocol version */
    final ProtocolVersion decodedVersion = new ProtocolVersion(bits & 0x07);

    // Versions are compared with compareTo, so any difference, higher or lower, is rejected.
    if (decodedVersion.compareTo(this.version) != 0) {
      throw new VersionMismatchException(
          this.version, decodedVersion
      );
    }

    Preconditions.checkRange(3, 0, 31);

    final boolean flag = (bits & 0x08) != 0;

    // The shift by five leaves the type code; for 0x49, bits is 2 after the shift and the mask.
    bits >>= 5;

    bits &= 0x07;

    final FrameType ftype;

    try {
      ftype = FrameType.fromCode((byte) bits);
    }
    catch (IllegalArgumentException iae) {
      // An unknown type code is reported as UnsupportedTypeException, which FrameCodec maps to
      // EncodingException.
      throw new UnsupportedTypeException((byte) bits);
    }

    try {
      final HeaderFields headerFields = new HeaderFields(
          flag, ftype,
          new SessionId(counterValue),
          new TaNumber(offsetValue)
      );

      return new FrameHeader(
          headerFields, decodedVersion, payloadLength);
    }
    catch (IllegalArgumentException iae) {
      // Range checks inside SessionId, TaNumber, HeaderFields or FrameHeader surface as
      // EncodingException carrying the original message.
      throw new EncodingException(
          "invalid value: " + iae.getMessage(), iae);
    }
  }

  /**
   * Get the protocol version supported
   *
   * @return the value
   */
  @Override
  public final ProtocolVersion getVersion() {
    return version;
  }


  @Override
  public final FrameHeader decode(final ByteSequence data) throws CodecException {
    return fromBuffer(data);
  }
}
