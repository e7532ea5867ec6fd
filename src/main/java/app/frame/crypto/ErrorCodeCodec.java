/*
 * Encodes and decodes an ErrorCode as a fixed two-byte unsigned 16-bit value in
 * WireConstants.byteOrder, declaring that size to the FixedSizeCodec base through the constructor.
 * Decoding reads the two bytes and lets the ErrorCode constructor validate the number.
 */
package app.frame.crypto;

import app.codec.error.EncodingException;
import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import app.frame.ErrorCode;
import app.frame.codec.ErrorCodeCodecInterface;
import lombok.SneakyThrows;

/**
 * Encoder implementation for {@link ErrorCode} values
 */
public final class ErrorCodeCodec extends FixedSizeCodec<ErrorCode> implements ErrorCodeCodecInterface {

  private static final ByteOrder INT_CODEC = WireConstants.byteOrder;

  public ErrorCodeCodec() {
    // Two bytes per value, matching the single writeUint16 in encodeInto and the single readUint16
    // in readErrorCode.
    super(2);
  }

  @Override
  protected final void encodeInto(final ErrorCode v, final DataWriter writer) {
    // Written in WireConstants.byteOrder, the same order HeaderCodec uses.
    writer.writeUint16(v.getValue(), INT_CODEC);
  }

  @SneakyThrows
  private static ErrorCode readErrorCode(final DataBuffer buffer) {

    final int counterValue = buffer.readUint16(INT_CODEC);

    try {
      // Values rejected by ErrorCode become an EncodingException.
      return new ErrorCode(counterValue);
    }
    catch (IllegalArgumentException iae) {
      throw new EncodingException(iae);
    }
  }

  @Override
  protected final ErrorCode decodeBuffer(final DataBuffer buffer) {
    return readErrorCode(buffer);
  }

}
