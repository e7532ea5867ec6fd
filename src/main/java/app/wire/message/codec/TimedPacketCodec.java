/*
 * Converts TimedPacket objects to and from a framed byte layout. The frame is a 16-bit preamble, a
 * 16-bit payload length, a zero pad byte, the source and destination addresses, a skipped byte, a
 * 32-bit timestamp and a kind byte, then the payload and a one-byte Crc8 checksum over everything
 * before it. It shares its preamble, checksum scheme and byte order with ExtendedPacketCodec, but
 * its fixed part is 13 bytes.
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
import app.tzdata.ByteOrder;
import app.tzdata.bytes.ByteSequenceView;
import app.tzdata.hex.HexCodec;
import app.wire.message.Address;
import app.wire.message.Kind;
import app.wire.message.TimedPacket;
import lombok.SneakyThrows;

/**
 * Codec for {@link TimedPacket} message.
 */
public final class TimedPacketCodec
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
  public TimedPacketCodec() {
    super();
    this.crc = new Crc8();
  }

  @Override
  @SneakyThrows
  protected Object decodeBuffer(
    final DataBuffer buffer) {
    if (buffer == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    // 14 is the 13-byte fixed part plus the one checksum byte, which is the smallest possible
    // frame: one with an empty payload.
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
    final long stamp = buffer.readUint32(byteOrder);
    final int kind = buffer.readUint8();
    final var checksumLen = this.crc.size();
    // With payloadLen 5, 6 more bytes must remain, so the whole frame is 19 bytes and dataLen
    // below is 18.
    CodecBase.ensureRemaining(buffer, payloadLen + checksumLen);
    final var payload = buffer.readByteString(payloadLen);
    // the checksum covers everything read so far
    final var dataLen = buffer.length() - buffer.remaining();
    // After reset, the first dataLen bytes are reread as the checksummed region, and the next byte
    // is read as the stored checksum.
    buffer.reset();
    final var data = buffer.readBytes(dataLen);
    final var checksum = buffer.readBytes(checksumLen);

    if (!this.crc.verify(data, checksum)) {
      throw new FormatException("CRC mismatch");
    }
    // Objects are created only once the checksum matches. TimedPacket also runs checkUint32 on the
    // timestamp.
    return new TimedPacket(stamp, new Kind(kind), payload, new Address(source), new Address(dest));
  }

  @Override
  protected void encodeInto(
    final Object input,
    final DataWriter output)
    throws DecodingException {
    // The cast comes before the null check, so a non-TimedPacket input fails with
    // ClassCastException, while a null input passes the cast and reaches the check.
    final var value = (TimedPacket) input;
    if (value == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    if (output == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    output.writeUint16(PREAMBLE_VALUE, byteOrder);
    final ByteSequenceView payload = value.getPayload();
    try {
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
    output.writeUint32(value.getTimestamp(), byteOrder);
    output.writeUint8(value.getKind().getValue());
    output.writeBuffer(payload);
    // As in decoding, the checksum covers every byte the writer holds at this point, so output
    // must start empty for the frame to verify.
    output.writeBytes(this.crc.compute(output.toBytes()));
  }
}
