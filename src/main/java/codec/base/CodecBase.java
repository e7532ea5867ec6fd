/*
 * Common base that turns byte arrays and byte sequences into DataBuffer readers through a
 * replaceable factory. It also has a helper that fails when a buffer has too few unread bytes.
 */
package codec.base;

import app.codec.buffer.BufferFactory;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.impl.BufferReaderFactory;
import app.codec.error.SizeMismatchException;
import app.tzdata.bytes.ByteSequence;
import lombok.SneakyThrows;

public abstract class CodecBase
 {
   protected BufferFactory factory = new BufferReaderFactory();



 //
 // provide buffer adapters
 //

   @SneakyThrows
   protected static void ensureRemaining(DataBuffer src, int remaining) {
     if (src == null) {
       throw new IllegalArgumentException("'null' argument");
     }
     if (remaining < 0) {
       throw new IllegalArgumentException("argument out of range (>=0)");
     }
     // With position 6 and length 10, requiring 8 when fewer remain reports exp: 14; got: 10,
     // which is the total length that would be needed.
     if (src.remaining() < remaining) {
       int got = src.length();
       int exp = src.position() + remaining;
       throw new SizeMismatchException(exp, got);
     }
   }

   protected final DataBuffer wrapBytes(byte[] data) {
     return factory.wrapBytes(data);
   }

   protected final DataBuffer wrapSource(ByteSequence src) {
     return factory.wrapBuffer(src);
   }

 }
