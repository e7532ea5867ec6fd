/*
 * Encodes and decodes one unsigned 16-bit value as a fixed two-byte field in big-endian order, so
 * 0x1234 goes out as 0x12 then 0x34.
 */
package app.wire.types;

import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.EncodingException;
import app.tzdata.ByteOrder;

/**
 * Codec for {@code UINT16} value.
 */
public final class UInt16Codec
  extends FixedSizeCodec {

  /**
   * {@link ByteOrder} for encoding / decoding.
   */
  public static final ByteOrder byteOrder = WireConstants.byteOrder;

  /**
   * Constructor.
   */
  public UInt16Codec() {
    super(2);
  }

  @Override
  protected void encodeInto(
    final Object value, final DataWriter output)
    throws EncodingException {
    // The input must be an Integer; any other type fails here with ClassCastException. An
    // IllegalArgumentException from the writer becomes an EncodingException naming the value.
    final var valueImpl = (Integer) value;
    try {
      output.writeUint16(valueImpl.intValue(), byteOrder);
    } catch (final IllegalArgumentException e) {
      throw new EncodingException("value out of range: " + valueImpl, e);
    }
  }

  @Override
  protected Object decodeBuffer(final DataBuffer buffer) {
    return buffer.readUint16(byteOrder);
  }
}
