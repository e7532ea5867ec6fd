/*
 * Holds one frame as it is sent, keeping the raw header bytes next to the decoded header so that
 * both are available.
 */
package app.frame;

import app.tzdata.bytes.Block;
import core.reflect.ReflectiveValue;

/**
 * A frame as sent: header, header bytes, encrypted payload (may be null) and signature.
 */
public final class Frame extends ReflectiveValue {
  private final FrameHeader header;
  private final Block headerBytes;
  private final Block payload;
  private final Block hash;

  public Frame(FrameHeader header, Block headerBytes, Block payload, Block hash) {
    // Only the payload may be null, for a frame that carries none; getPayloadSize then gives 0.
    if (header == null || headerBytes == null || hash == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.header = header;
    this.headerBytes = headerBytes;
    this.payload = payload;
    this.hash = hash;
  }

  public FrameHeader getHeader() {
    return header;
  }

  /**
   * Measured from the raw header bytes, not from the decoded header.
   */
  public int getHeaderLength() {
    return headerBytes.length();
  }

  public Block getHeaderBytes() {
    return headerBytes;
  }

  public Block getPayload() {
    return payload;
  }

  public int getPayloadSize() {
    return payload == null ? 0 : payload.length();
  }

  public Block getHash() {
    return hash;
  }
}
