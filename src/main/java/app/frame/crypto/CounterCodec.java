package app.frame.crypto;

import app.codec.error.EncodingException;
import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.wire.types.WireConstants;
import app.frame.Counter;
import app.frame.codec.CounterCodecInterface;
import lombok.SneakyThrows;

/**
 * Encoder implementation for {@link Counter} values
 */
public final class CounterCodec extends FixedSizeCodec<Counter> implements CounterCodecInterface {

  private static final ByteOrder INT_CODEC = WireConstants.byteOrder;

  public CounterCodec() {
    // A counter takes two octets.
    super(2);
  }

  @Override
  protected final void encodeInto(final Counter v, final DataWriter writer) {
    // Written in WireConstants.byteOrder, the same order HeaderCodec uses.
    writer.writeUint16(v.getValue(), INT_CODEC);
  }

  /**
   * Lets the checked EncodingException leave decodeBuffer, which declares none.
   */
  @SneakyThrows
  private static Counter readCounter(final DataBuffer buffer) {

    final int counterValue = buffer.readUint16(INT_CODEC);

    try {
      // Values rejected by Counter become an EncodingException.
      return new Counter(counterValue);
    }
    catch (IllegalArgumentException iae) {
      throw new EncodingException(iae);
    }
  }

  @Override
  protected final Counter decodeBuffer(final DataBuffer buffer) {
    return readCounter(buffer);
  }

}
