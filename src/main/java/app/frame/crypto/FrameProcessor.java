/*
 * Converts between a Packet, made of header fields and an optional body, and a Frame, made of
 * header, raw header bytes, payload and signature. Encoding turns the body into payload bytes
 * through the FrameLayout, builds and encodes a header carrying the payload length, then signs the
 * header bytes followed by the payload. Decoding checks the version and the declared payload
 * length, decodes the body, and verifies the signature over the same header-plus-payload
 * concatenation unless verification is skipped. Both directions turn unexpected RuntimeExceptions
 * into CodecException.
 */
package app.frame.crypto;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.error.SizeMismatchException;
import app.codec.error.VerificationException;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequenceView;
import app.frame.Frame;
import app.frame.FrameBody;
import app.frame.FrameHeader;
import app.frame.HeaderFields;
import app.frame.Packet;
import app.frame.ProtocolVersion;
import app.frame.codec.FrameHeaderCodec;
import app.frame.codec.FrameLayout;
import app.frame.processing.FrameProcessorInterface;
import app.frame.codec.SignatureScheme;
import d.c.c.b.b.f.n.error.VersionMismatchException;
import d.c.c.b.b.f.n.error.WrappedException;
import lombok.SneakyThrows;

/**
 * Processor implementation to convert a Frame to a Packet and vice-versa
 */
public final class FrameProcessor implements FrameProcessorInterface {

  private final ProtocolVersion version;
  private final FrameHeaderCodec headerCodec;
  private final SignatureScheme signer;
  private final FrameLayout frameLayout;

  /**
   * When false, the default, decoding verifies the signature; nothing in this class sets it.
   */
  private boolean skipHashVerify = false;

  /**
   * Create a new instance
   *
   * @param version
   *          the version
   * @param headerCodec
   *          frame header codec
   * @param frameCodec
   *          frame payload codec
   * @param hashProcessor
   *          payload encoding scheme
   */
  public FrameProcessor(final ProtocolVersion version, final FrameHeaderCodec headerCodec,
      final FrameLayout frameCodec, final SignatureScheme hashProcessor) {

    if (version == null)
      throw new IllegalArgumentException("'null' argument");

    if (frameCodec == null)
      throw new IllegalArgumentException("'null' argument");

    if (hashProcessor == null)
      throw new IllegalArgumentException("'null' argument");

    this.version = version;
    this.headerCodec = headerCodec;
    this.signer = hashProcessor;
    this.frameLayout = frameCodec;
  }

  private Frame encodeFrame(final Packet packet)
      throws CodecException {

    final HeaderFields headerFields = packet.getFields();

    if (headerFields == null) {
      throw new EncodingException("missing header");
    }

    /* encode payload if present */

    final Block payload;

    final FrameBody body = packet.getBody();

    if (body != null) {
      try {
        payload = Block.wrap(frameLayout.encodeBody(body));
      }
      catch (CodecException e) {
        throw new EncodingException("invalid payload", e);
      }
    }
    else {
      // A missing body gives a null payload, which is encoded as payload length 0 and left out of
      // both the signed data and the frame.
      payload = null;
    }

    final int payloadSize = payload == null ?
                            0 :
                            payload.length();

    /* prepare frame data */

    final DataWriter bufferedWriter = new ByteArrayWriter();

    // The header's payload length is the encoded body length, not the raw body size, so the
    // decoder's length check compares against the bytes actually carried.
    final FrameHeader header = new FrameHeader(headerFields, version, payloadSize);

    final Block headerBytes;
    try {
      headerBytes = Block.wrap(headerCodec.encode(header));
    }
    catch (final CodecException e) {
      throw new EncodingException("invalid header: " + headerFields, e);
    }

    bufferedWriter.writeBuffer(headerBytes);

    if (payload != null)
      bufferedWriter.writeBuffer(payload);

    /* signature */

    final Block buffer = bufferedWriter.toByteString();

    // The signed bytes are the encoded header followed directly by the payload; decodeFrameChecked
    // rebuilds the same concatenation for verify, so the order must match on both sides.
    final Block frameHash = signer.encode(buffer);

    if (frameHash == null) {
      throw new CodecException("internal error: unexpected hash");
    }

    return new Frame(header, headerBytes, payload, frameHash);
  }

  @SneakyThrows
  private Packet decodeFrame(final Frame frame) {

    if (frame == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    try {
      return decodeFrameChecked(frame);
    }
    catch (RuntimeException exception) {
      // Only RuntimeExceptions are wrapped here; CodecExceptions from decodeFrameChecked pass
      // through unchanged.
      throw new CodecException("internal error", exception);
    }
  }

  private Frame encodeFrameChecked(final Packet packet)
      throws CodecException {

    if (packet == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    try {
      return encodeFrame(packet);
    }
    catch (RuntimeException exception) {
      throw new CodecException("internal error", exception);
    }
  }

  private Packet decodeFrameChecked(final Frame frame)
      throws CodecException {

    final FrameHeader header = frame.getHeader();

    if (header == null) {
      throw new SizeMismatchException("missing header");
    }

    // The header version must equal this processor's version exactly.
    if (!version.equals(header.getVersion())) {
      throw new VersionMismatchException(version, header.getVersion());
    }

    final ByteSequenceView payload = frame.getPayload();

    final int payloadSize = payload == null ?
                            0 :
                            payload.length();

    /* payload length declared in the header */
    final int signedBytes = header.getPayloadLength();

    /* null payload implies payload data length 0 */
    if (signedBytes != payloadSize) {
      // Example: a header declaring 32 bytes together with a null payload fails with "header:32;
      // got: 0".
      throw new EncodingException(
          "payload data length mismatch" + " - header:"
              + signedBytes + "; got: " + payloadSize
      );
    }

    FrameBody frameBody = null;

    if (payload != null) {
      try {
        // The body is decoded before the signature is checked, so a malformed body is reported as
        // WrappedException even when the signature would not match.
        frameBody = frameLayout.decodeBody(payload);
      }
      catch (CodecException ce) {
        throw new WrappedException(ce);
      }
    }

    /* verify signature over header and payload data */

    if (!skipHashVerify) {
      final Block headerData = frame.getHeaderBytes();
      final Block signature = frame.getHash();

      // With verification on, a frame missing its header bytes or its signature is refused rather
      // than accepted unsigned.
      if (signature == null || headerData == null) {
        throw new VerificationException(
            "unable to verify hash");
      }

      final DataWriter writer = new ByteArrayWriter();

      writer.writeBuffer(headerData);

      if (payload != null)
        writer.writeBuffer(payload);

      /* retrieve hash data and check */

      final Block hashData = writer.toByteString();

      // signer.verify signals a mismatch by throwing; a normal return means the packet is
      // accepted.
      signer.verify(hashData, signature);
    }

    return new Packet(header.getFields(), frameBody);
  }

  @Override
  public final int getPayloadCapacity(final int total) {


    if (total <= 0) {
      throw new IllegalArgumentException("argument out of range (>0)");
    }

    // The fixed header size is subtracted first; a total smaller than the header is an error.
    int rest = total - headerCodec.size();

    if (rest < 0) {
      throw new IllegalArgumentException(
          "min frame data size underrun - exp(min): " + headerCodec
              .size() + "; got: " + total);
    }

    /* prepare for signature length estimation */
    if (rest > 65535) {
      // Capped at 65535, the largest unsigned 16-bit value, which is the width HeaderCodec uses
      // for the payload length.
      rest = 65535;
    }

    // The signature scheme then removes its own overhead. With PaddedMacScheme, a MAC size of 16
    // and a block size of 16, a total of 100 gives rest 92, then 76, rounded down to 64.
    final int fill = signer
        .getPayloadLength(rest);

    if (fill < 0) {
      throw new IllegalArgumentException(
          "min frame data size underrun: " + total
      );
    }

    final int result = frameLayout
        .maxRawSize(fill);

    if (result < 0) {
      throw new IllegalArgumentException(
          "min frame data size underrun: " + total
      );
    }

    return result;
  }

  @Override
  public final Packet decode(final Frame frame) throws CodecException {
    return decodeFrame(frame);
  }

  @Override
  public final Frame encode(final Packet packet)
      throws CodecException {
    return encodeFrameChecked(packet);
  }

}
