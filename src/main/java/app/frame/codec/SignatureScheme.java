package app.frame.codec;

import app.codec.error.CodecException;
import app.tzdata.bytes.Block;

/**
 * The MAC over header and body.
 */
public interface SignatureScheme {
  int getPayloadLength(int dataLength);

  Block encode(Block data) throws CodecException;

  void verify(Block data, Block signature) throws CodecException;
}
