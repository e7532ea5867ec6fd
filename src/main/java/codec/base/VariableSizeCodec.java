/*
 * Codec for variable-length values that, unlike TypedCodec, checks after decoding that the input
 * was fully consumed. Each decode wraps the input, lets decodeBuffer read what it needs and then
 * calls checkOverflow. In strict mode, which is the default, checkOverflow fails if any byte is
 * left unread. Encoding takes a fresh writer, lets encodeInto fill it and returns its bytes
 * without a size check.
 */
package codec.base;

import app.codec.CompositeCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;
import lombok.SneakyThrows;

public abstract class VariableSizeCodec<T> extends StrictCodec
   implements CompositeCodec<T>
 {

   @Override
   @SneakyThrows
   public final T fromBuffer(ByteSequence src) throws CodecException {
     if (src == null) {
       throw new IllegalArgumentException("'null' argument");
     }
     try {
       DataBuffer buffer = wrapSource(src);
       T value = decodeBuffer(buffer);
       // This check runs only after decodeBuffer, because only then does the buffer position mark
       // where the value ends; its CodecException is not caught below.
       checkOverflow(buffer);
       return value;
     }
     catch (RuntimeException e) {
       throw new CodecException("internal error", e);
     }
   }


   @SneakyThrows
   private T decodeArray(byte[] data) {
     if (data == null) {
       throw new IllegalArgumentException("'null' argument");
     }
     try {
       DataBuffer buffer = wrapBytes(data);
       T value = decodeBuffer(buffer);
       // With 10 input bytes and a value that reads 7, strict mode fails here with remaining
       // bytes: 3.
       checkOverflow(buffer);
       return value;
     }
     catch (RuntimeException e) {
       throw new CodecException("internal error", e);
     }
   }


   // byte[]-compatibility methods

   @Override
   public final T decode(byte[] src) {
     return decodeArray(src);
   }


   @Override
   public final byte[] encode(T src) throws CodecException {
     return encodeToArray(src);
   }


   private byte[] encodeToArray(T src) throws CodecException {
     if (src == null) {
       throw new IllegalArgumentException("'null' argument");
     }
     try {
       DataWriter dst = createEncoder();
       encodeInto(src, dst);
       return dst.toBytes();
     }
     catch (RuntimeException e) {
       throw new CodecException("internal error", e);
     }
   }



 //
 // internals
 //

   protected abstract void encodeInto(T src, DataWriter dst) throws CodecException;
   protected abstract T decodeBuffer(DataBuffer src);
 }
