package app.reply.codec.impl;

import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.text.Base64ArrayDecoder;
import app.codec.text.impl.Base64ArrayDecoderImpl;
import app.codec.text2.LineCodec;
import app.reply.Reply;
import app.reply.codec.ReplyCodec;
import app.tzdata.bytes.Block;
import app.tzdata.bytes.ByteSequence;
import lombok.SneakyThrows;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link ReplyCodec} implementation.
 */
public final class ReplyDecoder implements ReplyCodec {
  /**
   * Default constructor.
   */
  public ReplyDecoder() {
    // Reply text is decoded as US-ASCII lines, which covers base64 characters and the '#' comment
    // marker.
    this.encoder = new LineCodec(ASCII_CHARSET);
    this.decoder = new Base64ArrayDecoderImpl();
  }

  /** <code>US-ASCII</code> charset. */
  private static final Charset ASCII_CHARSET;

  /**
   * Initialize {@link #ASCII_CHARSET}.
   */
  static {
    ASCII_CHARSET = Charset.forName("US-ASCII");
  }

  /**
   * Decode a reply from the given byte collection.
   * 
   * @param source Source bytes to decode; must not be {@code null}.
   * @return Decoded reply; not {@code null}.
   */
  @SneakyThrows
  private Reply decodeCollection(ByteSequence source) {
    if (source == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    try {
      final List<String> allLines = encoder.decodeLines(source.toArray());
      return parseReply(allLines);
    } catch (RuntimeException e) {
      // Only runtime failures are rewrapped here. CodecException cannot be a RuntimeException,
      // since decodeBase64 catches both in one multi-catch, so @SneakyThrows lets it leave without
      // a throws clause.
      throw new CodecException("internal error", e);
    }
  }

  /**
   * Decode a reply from the given byte array.
   * 
   * @param source Source bytes to decode; must not be {@code null}.
   * @return Decoded reply; not {@code null}.
   */
  @SneakyThrows
  private Reply decodeBytes(byte[] source) {
    if (source == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    try {
      final List<String> allLines = encoder.decodeLines(source);
      return parseReply(allLines);
    } catch (RuntimeException e) {
      throw new CodecException("internal error", e);
    }
  }

  /**
   * Decode base64 bytes.
   * 
   * @param lines Lines to be decoded; must not be {@code null}.
   * @return Decoded bytes; not {@code null}.
   * @throws EncodingException Decoding failed.
   */
  private Block decodeBase64(List<String> lines) throws EncodingException {
    // A reply with only comments or blank lines yields Block.EMPTY without calling the base64
    // decoder.
    if (lines.isEmpty()) {
      return Block.EMPTY;
    }

    try {
      final String[] allLines = lines.toArray(new String[lines.size()]);
      return Block.wrap(decoder.decode(allLines));
    } catch (CodecException | RuntimeException e) {
      throw new EncodingException("invalid base64 data", e);
    }
  }

  /**
   * Parse the given interaction reply.
   * 
   * @param lines Lines of the reply (limited to one message); must not be
   *          {@code null}.
   * @return Parsed interaction reply.
   * @throws EncodingException The reply data was invalid.
   */
  private Reply parseReply(List<String> lines) throws EncodingException {
    if (lines == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    final List<String> comments = new ArrayList<>();
    final List<String> payload = new ArrayList<>();

    for (final String line : lines) {
      // Blank lines are dropped before the '#' test. A lone "#" still adds an empty comment, and
      // "#  note " becomes "note".
      if (line.length() == 0) {
        continue;
      }

      // Any other line counts as payload, including lines with leading spaces. Payload lines keep
      // their order even when comments are interleaved.
      if (line.startsWith("#")) {
        comments.add(line.substring(1).trim());
      } else {
        payload.add(line);
      }
    }

    final Block data = decodeBase64(payload);
    final String[] all = comments.toArray(new String[comments.size()]);
    return new Reply(data, all);
  }

  /** Line encoding. */
  protected final LineCodec encoder;

  /** base64 encoding. */
  protected final Base64ArrayDecoder decoder;

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object fromBuffer(ByteSequence input) {
    return decodeCollection(input);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object decode(Object input) {
    // The cast runs before decodeBytes's try block, so a non-byte[] input surfaces as
    // ClassCastException rather than CodecException. A null input reaches decodeBytes and fails
    // its null check.
    return decodeBytes((byte[]) input);
  }
}
