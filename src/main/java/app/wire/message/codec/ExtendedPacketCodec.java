/*
 * Converts ExtendedPacket objects to and from a framed byte layout. The frame is a 16-bit
 * preamble, a 16-bit payload length, a zero pad byte, the source and destination addresses, a
 * skipped byte, then kind, opcode, header code and count, another skipped byte, the payload, and a
 * one-byte Crc8 checksum over everything before it. Decoding and encoding walk the same field
 * order and share the Crc8 instance and the big-endian order from CodecConstants.
 */
package app.wire.message.codec;

import app.checksum.Checksum;
import codec.base.CodecBase;
import codec.base.TypedCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.DecodingException;
import app.codec.error.EncodingException;
import app.codec.error.FormatException;
import app.model.Uint8Value;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import app.wire.message.Address;
import app.wire.message.ExtendedPacket;
import app.wire.message.Header;
import app.wire.message.Kind;
import app.wire.message.Opcode;
import lombok.SneakyThrows;

/**
 * Codec for {@link ExtendedPacket} message.
 */
public final class ExtendedPacketCodec
  extends TypedCodec {

  /**
   * Preamble value.
   */
  public static final int PREAMBLE_VALUE = 0b1010011001101010;
  /**
   * {@link ByteOrder} for encoding / decoding.
   */
  public static final ByteOrder byteOrder = CodecConstants.byteOrder;
  /**
   * The checksum computation.
   */
  protected final Checksum crc;

  /**
   * Constructor.
   */
  public ExtendedPacketCodec() {
    super();
    this.crc = new Crc8();
  }

  @Override
  @SneakyThrows
  protected Object decodeBuffer(
    final DataBuffer buffer) {
    // The fixed part before the payload is exactly 14 bytes, so this guards every read up to and
    // including the second skipped byte.
    CodecBase.ensureRemaining(buffer, 14);
    final int preable = buffer.readUint16(byteOrder);
    if (preable != PREAMBLE_VALUE) {
      throw new EncodingException("preamble mismatch" + " - got: " + HexCodec.formatUint16(preable));
    }
    final var payloadLen = buffer.readUint16(byteOrder);
    final var mustBeZero = buffer.readUint8();
    if (mustBeZero != 0) {
      throw new EncodingException("data pad value mismatch" + " - got: " + mustBeZero);
    }
    final int source = buffer.readUint8();
    final int dest = buffer.readUint8();
    buffer.skip(1);
    final int kind = buffer.readUint8();
    final int opcode = buffer.readUint8();
    final int headerCode = buffer.readUint8();
    final int headerCount = buffer.readUint8();
    buffer.skip(1);
    final var checksumLen = this.crc.size();
    // With payloadLen 3 and a one-byte checksum, 4 more bytes must remain, giving an 18-byte
    // frame.
    CodecBase.ensureRemaining(buffer, payloadLen + checksumLen);
    final var payload = buffer.readByteString(payloadLen);
    // the checksum covers everything read so far
    final var dataLen = buffer.length() - buffer.remaining();
    // After reset, the first dataLen bytes (17 in that example) are reread as the checksummed
    // region, which leaves the next read on the checksum byte.
    buffer.reset();
    final var data = buffer.readBytes(dataLen);
    final var checksum = buffer.readBytes(checksumLen);
    if (!this.crc.verify(data, checksum)) {
      throw new FormatException("CRC mismatch");
    }
    // Field objects are built only after the checksum passes, and their constructors range-check
    // each value again.
    var header = new Header(new Uint8Value(headerCode), headerCount);
    return new ExtendedPacket(header, new Opcode(opcode), new Kind(kind), payload,
      new Address(source), new Address(dest));
  }

  @Override
  protected void encodeInto(
    final Object input,
    final DataWriter output)
    throws DecodingException {
    final var value = (ExtendedPacket) input;
    var header = value.getHeader();
    output.writeUint16(PREAMBLE_VALUE, byteOrder);
    final ByteSequenceView payload = value.getPayload();
    try {
      // A payload length that writeUint16 refuses surfaces as DecodingException, with the original
      // exception as its cause.
      output.writeUint16(payload.length(), byteOrder);
    } catch (final IllegalArgumentException e) {
      throw new DecodingException("payload too large", e);
    }
    // data pad
    output.writeUint8(0);
    // source
    output.writeUint8(value.getSourceAddress().getValue());
    // dest
    output.writeUint8(value.getDestAddress().getValue());
    // pad
    output.writeUint8(0);
    output.writeUint8(value.getKind().getValue());
    output.writeUint8(value.getOpcode().getValue());
    output.writeUint8(header.getCode().getValue());
    output.writeUint8(header.getCount());
    // pad
    output.writeUint8(0);
    output.writeBuffer(payload);
    // The checksum is taken over output.toBytes(), so the writer must hold only this frame's
    // header and payload for decodeBuffer to verify it.
    output.writeBytes(this.crc.compute(output.toBytes()));
  }
}
