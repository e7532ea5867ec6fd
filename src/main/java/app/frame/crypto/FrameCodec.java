/*
 * Splits a serialized frame into header, payload and trailing hash, and writes a Frame back out as
 * those three parts in the same order. Decoding reads exactly headerCodec.size() bytes and decodes
 * them to learn the payload length. It then reads that many payload bytes and treats everything
 * left as the hash. Encoding first checks that the stored header bytes have the codec's size,
 * optionally that re-encoding the header reproduces them, and that the payload size agrees with
 * the header, and only then copies the bytes unchanged.
 */
package app.frame.crypto;

import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;
import app.codec.error.EncodingException;
import app.codec.error.SizeMismatchException;
import codec.base.VariableSizeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.frame.Frame;
import app.frame.FrameHeader;
import app.frame.codec.Codec;
import app.frame.codec.FrameHeaderCodec;
import d.c.c.b.b.f.n.error.UnsupportedTypeException;
import d.c.c.b.b.f.n.error.VersionMismatchException;
import lombok.SneakyThrows;

import java.util.Arrays;

/**
 * Implementation of a frame encoder <br>
 * assuming the header being encoded at least up to the payload size
 */
public final class FrameCodec extends VariableSizeCodec<Frame> implements Codec {

  private final FrameHeaderCodec headerCodec;
  /**
   * When true, encodeInto re-encodes the header and rejects any frame whose stored header bytes
   * differ.
   */
  private boolean headerCheck = true;

  public FrameCodec(final FrameHeaderCodec headerCodec) {

    this.headerCodec = headerCodec;
  }

  @SneakyThrows
  private Frame decodeFrame(final DataBuffer buffer) {

    final int headerSize = headerCodec.size();

    // Fails early when the input is shorter than a header, before any byte is consumed.
    ensureRemaining(buffer, headerSize);

    /* parse header */
    final Block headerBytes = buffer.readByteString(headerSize);

    final FrameHeader header;

    try {
      header = headerCodec.decode(headerBytes);
    }
    catch (UnsupportedTypeException fe) {
      throw new EncodingException(fe);
    }
    catch (VersionMismatchException ve) {
      throw new EncodingException(ve);
    }
    catch (CodecException ce) {
      throw new EncodingException("invalid header: " + headerBytes, ce);
    }
    catch (RuntimeException rex) {
      throw new CodecException("internal error while decoding header", rex);
    }

    final Block payload;

    // A declared length of zero skips the read and uses Block.EMPTY, so a frame without payload
    // decodes to an empty block rather than null.
    if (header.getPayloadLength() > 0) {
      final int remaining = buffer.remaining();
      if (header.getPayloadLength() > remaining) {
        throw new SizeMismatchException(
            "incomplete payload - ", header.getPayloadLength(),
            remaining
        );
      }

      payload = buffer.readByteString(header.getPayloadLength());
    }
    else {
      payload = Block.EMPTY;
    }

    /* assuming the remaining is exactly the size of the hash */

    final Block hash = buffer
        .readByteString(buffer.remaining());

    // The raw header bytes are kept next to the decoded header so that signature verification can
    // use the exact bytes received.
    return new Frame(header, headerBytes, payload, hash);
  }

  @Override
  protected final void encodeInto(final Frame iframe, final DataWriter writer)
      throws CodecException {

    final Frame frame = iframe;

    /* validate header */

    final FrameHeader header = frame.getHeader();
    final int hsize = frame.getHeaderLength();

    if (hsize != headerCodec.size()) {
      throw new EncodingException(
          "invalid header data size - exp: " + headerCodec.size() + "; got: "
              + hsize
      );
    }

    final ByteSequenceView headerBytes = frame.getHeaderBytes();

    // The comparison is byte for byte; with headerCheck off, whatever header bytes the frame holds
    // are written as given.
    if (headerCheck && !Arrays.equals(headerCodec.encode(header),
                                      headerBytes.toArray()
    )
        ) {
      throw new EncodingException("header encoding mismatch");
    }

    /* use the payload as provided */

    if (frame.getPayloadSize() != header.getPayloadLength()) {
      throw new EncodingException(
          "payload length mismatch" + " - exp: "
              + header.getPayloadLength() + "; got: "
              + frame.getPayloadSize()
      );
    }

    final Block payload = frame.getPayload();

    final Block hash = frame.getHash();

    /* encode the frame */

    writer.writeBuffer(headerBytes);
    writer.writeBuffer(payload);
    writer.writeBuffer(hash);
  }

  public final void setHeaderCheck(final boolean headerCheck) {
    this.headerCheck = headerCheck;
  }

  @Override
  protected final Frame decodeBuffer(final DataBuffer buffer) {
    return decodeFrame(buffer);
  }


  @Override
  public final Frame decode(final ByteSequence data) throws CodecException {
    return fromBuffer(data);
  }
}
