/*
 * Decodes and encodes values of one fixed byte width by reusing one source buffer and one writer
 * held by the adapter. Decoding checks that the input has at least size bytes, points the shared
 * buffer at it and returns what the subclass's decodeValue reads. Encoding resets the shared
 * writer, lets writeValue fill it and returns its bytes. Because both objects are shared, each
 * call replaces the state left by the previous one.
 */
package codec.adapter;

import app.codec.SizedByteCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.buffer.impl.ByteSourceBuffer;
import app.codec.error.EncodingException;
import app.codec.error.SizeMismatchException;
import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;
import lombok.SneakyThrows;

public abstract class FixedSizeAdapter<T> implements SizedByteCodec<T>
 {
   protected final DataBuffer buffer;   // reusable source buffer instance
   protected final DataWriter encoder;  // reusable encoder instance
   protected final int size;            // required buffer size


   public FixedSizeAdapter(int size) {
     if (size < 0) throw new IllegalArgumentException("argument out of range (>=0)");

     // Starts on an empty array; fromBuffer and decode repoint it before every read.
     this.buffer = new ByteSourceBuffer(new byte[]{});
     this.size = size;

     // Writer capacity equals the fixed width, for example 2 for ShortAdapter.
     this.encoder = new ByteArrayWriter(size);
   }



 //
 // byte[]/ByteSequence source adapter methods
 //

   @Override
   public final int size() {
     return size;
   }


   @Override
   @SneakyThrows
   public final T fromBuffer(ByteSequence src) throws CodecException {
     if (src == null) throw new IllegalArgumentException("'null' argument");
     // Only a source that is too short fails, reporting size as exp and the length as got; extra
     // bytes are accepted and never read.
     if (src.length() < size) throw new SizeMismatchException(size, src.length());
     buffer.setBuffer(src);
     return decodeValue();
   }


   @Override
   @SneakyThrows
   public final T decode(byte[] src) {
     byte[] data = src;
     if (data == null) throw new IllegalArgumentException("'null' argument");
     if (data.length < size) throw new SizeMismatchException(size, data.length);
     buffer.setBytes(data);
     return decodeValue();
   }


   private byte[] encodeToArray(T src) throws EncodingException {
     if (src == null) throw new IllegalArgumentException("'null' argument");
     // The reset discards the previous call's output, so the result holds only this value.
     encoder.reset();
     try {
       writeValue(src);
     }
     catch (IllegalArgumentException e) {
       throw new EncodingException("value out of range", e);
     }
     return encoder.toBytes();
   }


   @Override
   public final byte[] encode(T src) throws EncodingException {
     return encodeToArray(src);
   }



 //
 // internals
 //

   protected abstract T decodeValue();
   protected abstract void writeValue(T src);

 }
