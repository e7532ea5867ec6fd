package app.schema.codec;

import app.codec.ByteCodec;
import model.field.Latency;
import model.field.Operation;

/**
 * A request stage: its type code, latency and the codecs of its input and output.
 */
public final class StageFactory<I, O> implements Operation<I, O> {
  private final int type;
  private final Latency latency;
  private final ByteCodec<I> input;
  private final ByteCodec<O> output;

  public StageFactory(int type, Latency latency, ByteCodec<I> input, ByteCodec<O> output) {
    if (latency == null || input == null || output == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.type = type;
    this.latency = latency;
    this.input = input;
    this.output = output;
  }
}
