/*
 * Encodes and decodes one unsigned 32-bit value as a fixed four-byte field in big-endian order, so
 * 0x01020304 goes out as 0x01, 0x02, 0x03, 0x04.
 */
package app.wire.types;

import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import app.tzdata.ByteOrder;

/**
 * Codec for {@code UINT32} value.
 */
public final class UInt32Codec
  extends FixedSizeCodec {

  /**
   * {@link ByteOrder} for encoding / decoding.
   */
  public static final ByteOrder byteOrder = WireConstants.byteOrder;

  /**
   * Constructor.
   */
  public UInt32Codec() {
    super(4);
  }

  @Override
  protected void encodeInto(
    final Object value, final DataWriter output)
    throws EncodingException {
    // The input must be a Long, not an Integer; any other type fails with ClassCastException. An
    // IllegalArgumentException from the writer becomes an EncodingException naming the value.
    final var valueImpl = (Long) value;
    try {
      output.writeUint32(valueImpl.longValue(), byteOrder);
    } catch (final IllegalArgumentException e) {
      throw new EncodingException("value out of range: " + valueImpl, e);
    }
  }

  @Override
  protected Object decodeBuffer(final DataBuffer buffer) {
    return buffer.readUint32(byteOrder);
  }
}
