package app.schema.codec;

import app.codec.ByteCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import codec.base.FixedSizeCodec;
import model.field.EmptyValue;

/**
 * The codecs shared by the stage registries.
 */
public abstract class FullCodecSet {

  /**
   * Holds the codec of empty stage sides.
   */
  protected static final class CodecHolder {
    /** Empty values take no bytes. */
    public static final ByteCodec<EmptyValue> placeholderCodec = new FixedSizeCodec<EmptyValue>(0) {
      @Override
      protected void encodeInto(EmptyValue src, DataWriter dst) {
      }

      @Override
      protected EmptyValue decodeBuffer(DataBuffer buffer) {
        return EmptyValue.INSTANCE;
      }
    };

    private CodecHolder() {
    }
  }
}
