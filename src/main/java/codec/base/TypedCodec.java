/*
 * Codec for values of any encoded length that applies no length or leftover-byte checks. Both
 * decode paths reject null, wrap the input in a DataBuffer and return what decodeBuffer reads.
 * Encoding takes a writer from EncoderCodec, lets encodeInto fill it and returns its bytes.
 * Runtime exceptions from the hooks become CodecException with the original as cause.
 */
package codec.base;

import app.codec.ByteCodec;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.tzdata.bytes.ByteSequence;
import lombok.SneakyThrows;

public abstract class TypedCodec<T> extends EncoderCodec
   implements ByteCodec<T>
 {

   @Override
   @SneakyThrows
   public final T fromBuffer(ByteSequence src) throws CodecException {
     if (src == null) {
       throw new IllegalArgumentException("'null' argument");
     }
     try {
       return decodeBuffer(wrapSource(src));
     }
     catch (RuntimeException e) {
       throw new CodecException("internal error", e);
     }
   }


   @Override
   public final T decode(byte[] src) {
     return decodeArray(src);
   }


   /**
    * SneakyThrows carries the checked CodecException out through decode, whose signature declares
    * none.
    */
   @SneakyThrows
   private T decodeArray(byte[] data) {
     if (data == null) {
       throw new IllegalArgumentException("'null' argument");
     }
     try {
       return decodeBuffer(wrapBytes(data));
     }
     catch (RuntimeException e) {
       throw new CodecException("internal error", e);
     }
   }


   @Override
   public final byte[] encode(T value) throws CodecException {
     if (value == null) {
       throw new IllegalArgumentException("'null' argument");
     }
     try {
       // Each call gets a new writer, so separate encodes do not share output state.
       DataWriter dst = createEncoder();
       encodeInto(value, dst);
       return dst.toBytes();
     }
     catch (RuntimeException e) {
       throw new CodecException("internal error", e);
     }
   }


 //
 // processing hooks
 //

   protected abstract T decodeBuffer(DataBuffer src);
   protected abstract void encodeInto(T value, DataWriter dst) throws CodecException;

 }
