/*
 * Encodes a Level as exactly one unsigned byte and decodes it back. The fixed size 1 is passed to
 * the base class.
 */
package app.record.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.record.Level;
import codec.base.FixedSizeCodec;

public final class LevelCodec extends FixedSizeCodec {

  public LevelCodec() {
    super(1);
  }

  @Override
  protected final void encodeInto(Object value, DataWriter out) {
    Level narrowed = (Level) value;
    out.writeUint8(narrowed.getValue());
  }

  @Override
  protected final Object decodeBuffer(DataBuffer in) {
    int raw = in.readUint8();
    // Any byte from 0 to 255 yields a Level, not only the four presets.
    return new Level(raw);
  }

}
