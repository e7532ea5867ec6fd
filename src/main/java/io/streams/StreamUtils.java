/*
 * copy moves every byte from an input to an output in 1024-byte chunks and flushes, without
 * closing either stream. closeQuietly closes a resource and reports any failure as false.
 */
package io.streams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

  public static void copy(InputStream input, OutputStream output) throws IOException {
    if (input == null) {
      throw new IllegalArgumentException("'null' argument");
    }

    byte[] bytes = new byte[1024];
    int read;
    try {
      input = new BufferedInputStream(input);
      output = new BufferedOutputStream(output);
      // Ends on -1 at end of stream, since a read into a non-empty buffer returns at least one
      // byte otherwise.
      while ((read = input.read(bytes)) > 0) {
        output.write(bytes, 0, read);
      }
      output.flush();
    } catch (IOException ioe) {
      throw ioe;
    } catch (RuntimeException e) {
      throw new IOException("internal i/o error - " + e.toString(), e);
    }
  }

  public static boolean closeQuietly(Closeable closeable) {
    // A null argument counts as success.
    if (closeable == null) {
      return true;
    }
    try {
      closeable.close();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

}
