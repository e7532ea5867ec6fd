/*
 * Converts between byte buffers and lists of text lines in one charset. fromBuffer and encode turn
 * bytes into lines through decodeLines, and decode turns a List<String> back into bytes through
 * encodeLines, which ends every line with a separator. I/O failures in either direction come out
 * as CodecException.
 */
package app.codec.text2;

import app.codec.ByteCodec;
import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;
import io.streams.StreamUtils;
import lombok.SneakyThrows;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/*
 Text lines codec.
 */
public final class LineCodec implements ByteCodec {
  static {
    // Known line separators (unused).
    final String[] separators = {"\n", "\r", "\r\n"};
  }

  public LineCodec(final Charset charset) {
    // A null separator makes encodeLines end each line with BufferedWriter.newLine, which writes
    // the platform line separator.
    this(charset, null);
  }

  private LineCodec(final Charset charset, final String lineSeparator) {
    if (charset == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.charset = charset;
    this.lineSeparator = lineSeparator;
  }

  @Override
  public final Object fromBuffer(final ByteSequence buffer) {
    if (buffer == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    final byte[] bytes = buffer.toArray();
    return decodeLines(bytes);
  }

  @Override
  public final Object encode(final Object bytes) {
    // Bytes in, lines out: the argument must be a byte[], otherwise the cast throws
    // ClassCastException.
    return decodeLines((byte[]) bytes);
  }

  /**
   * Decode text lines.
   * @param bytes Buffer bytes.
   * @return Text lines.
   * @throws CodecException on internal error.
   */
  @SneakyThrows
  public final List<String> decodeLines(final byte[] bytes) {
    if (bytes == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    final List<String> lines = new ArrayList<>();
    InputStream source = null;
    InputStreamReader input = null;
    BufferedReader reader = null;
    try {
      source = new ByteArrayInputStream(bytes);
      input = new InputStreamReader(source, this.charset);
      reader = new BufferedReader(input);
      while (true) {
        // readLine splits on \n, \r or \r\n and strips the separator, so a trailing separator adds
        // no empty last line, and empty input yields an empty list.
        final String input0 = reader.readLine();
        if (input0 == null) {
          break ;
        }
        lines.add(input0);
      }
      return lines;
    } catch (final Exception e) {
      // Any failure is wrapped in CodecException, which @SneakyThrows lets through without a
      // throws clause.
      throw new CodecException("internal error", e);
    } finally {
      // The reader and then the streams it wraps are closed in the finally block, so they are
      // released on both success and failure.
      StreamUtils.closeQuietly(reader);
      StreamUtils.closeQuietly(input);
      StreamUtils.closeQuietly(source);
    }
  }

  @Override
  @SneakyThrows
  public final Object decode(final Object lines) {
    // Lines in, bytes out: the argument is cast to List<String> without a type check on its
    // elements.
    return encodeLines((List<String>) lines);
  }

  /**
   * Encode text lines.
   * @param lines Text lines.
   * @return Buffer bytes.
   * @throws CodecException on internal error.
   */
  private byte[] encodeLines(final List<String> lines) throws CodecException {
    if (lines == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    ByteArrayOutputStream bytes;
    bytes = new ByteArrayOutputStream();
    final OutputStreamWriter output = new OutputStreamWriter(bytes, this.charset);
    final BufferedWriter writer = new BufferedWriter(output);
    try {
      // Every line, the last one included, gets a separator; with "\n" as separator, ["a","b"]
      // becomes "a\nb\n", which decodeLines reads back as the same two lines.
      for (String line : lines) {
        writer.write(line);
        if (this.lineSeparator == null) {
          writer.newLine();
        } else {
          writer.write(this.lineSeparator);
        }
      }
      // Closing the writer flushes its buffered characters into bytes; calling toByteArray before
      // this could miss them.
      writer.close();
      output.close();
      final byte[] data = bytes.toByteArray();
      bytes.close();
      return data;
    } catch (final IOException x) {
      throw new CodecException("internal error", x);
    }
  }


  private final Charset charset;
  private final String lineSeparator;
}
