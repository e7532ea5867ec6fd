package app.region.codec;

import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.region.RegionInfo;
import codec.base.FixedSizeCodec;

/**
 * RegionInfo on the wire: it has no fields, so it takes no bytes.
 */
public final class ResponseFactory extends FixedSizeCodec<RegionInfo> {
  public ResponseFactory() {
    super(0);
  }

  @Override
  protected final void encodeInto(RegionInfo src, DataWriter dst) {
  }

  @Override
  protected final RegionInfo decodeBuffer(DataBuffer buffer) {
    return new RegionInfo.Builder().build();
  }
}
