package app.frame.crypto;

import app.codec.error.EncodingException;
import codec.base.FixedSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.ByteOrder;
import app.core.net.protocol.link.config.Constants;
import app.core.net.protocol.link.frame.Counter;
import app.core.net.protocol.link.frame.codec.CounterCodecInterface;
import lombok.SneakyThrows;

/**
 * Encoder implementation for {@link Counter} values
 */
public final class CounterCodec extends FixedSizeCodec implements CounterCodecInterface {

  private static final ByteOrder INT_CODEC = Constants.BYTE_ORDER;

  public CounterCodec() {
    // A counter takes two octets.
    super(2);
  }

  @Override
  protected final void encodeInto(final Object v, final DataWriter writer) {
    // Written in Constants.BYTE_ORDER, the same order HeaderCodec uses.
    writer.writeUint16(((Counter) v).getValue(), INT_CODEC);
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
  protected final Object decodeBuffer(final DataBuffer buffer) {
    return readCounter(buffer);
  }

}
