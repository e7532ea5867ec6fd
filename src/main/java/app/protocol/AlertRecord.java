package app.protocol;

import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteArrays;
import core.reflect.ReflectiveValue;

/**
 * The body of a session request: one byte of suite code, then the suite's initial data.
 */
public final class AlertRecord extends ReflectiveValue {
  private final CipherSuite suite;
  private final Block payload;

  public AlertRecord(CipherSuite suite) {
    this(suite, Block.EMPTY);
  }

  public AlertRecord(CipherSuite suite, Block payload) {
    if (suite == null || payload == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.suite = suite;
    this.payload = payload;
  }

  public CipherSuite getSuite() {
    return suite;
  }

  public Block getPayload() {
    return payload;
  }

  public Block toBlock() {
    return Block.wrap(ByteArrays.concat(new byte[] {(byte) suite.getCode()}, payload.toArray()));
  }

  /**
   * Reads a session request body; an unknown suite code is refused with IllegalArgumentException.
   */
  public static AlertRecord fromBlock(Block data) {
    if (data == null || data.length() == 0) {
      throw new IllegalArgumentException("empty alert record");
    }
    final CipherSuite suite = CipherSuite.fromCode(data.get(0) & 0xFF);
    return new AlertRecord(suite, Block.wrap(data.copyRange(1, data.length() - 1)));
  }
}
