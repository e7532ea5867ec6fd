/*
 * Codec for values whose encoding is exactly size bytes. Decoding first checks the input length
 * against size, then wraps the bytes in a DataBuffer and hands it to decodeBuffer. Encoding takes
 * a writer from EncoderCodec, lets encodeInto fill it and rejects any result whose length differs
 * from size. Runtime exceptions from the subclass hooks are rethrown as CodecException, while null
 * input and length errors are thrown before that wrapping.
 */
package codec.base;

import app.codec.SizedDecoder;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.error.CodecException;
import app.codec.error.SizeMismatchException;
import app.tzdata.bytes.ByteSequence;
import lombok.SneakyThrows;

public abstract class FixedSizeCodec<T> extends StrictCodec
   implements SizedDecoder<T>
 {
   protected final int size;   // required buffer size


   public FixedSizeCodec(int size) {
     if (size < 0) throw new IllegalArgumentException("argument out of range (>=0)");
     this.size = size;
     // Writers are then created with exactly the expected capacity.
     setBlockSize(size);
   }



 //
 // provide source adapters - byte-array, byte-sequence pipeline
 //

   @Override
   public final int size() {
     return size;
   }


   @Override
   @SneakyThrows
   public final T fromBuffer(ByteSequence src) throws CodecException {
     if (src == null) throw new IllegalArgumentException("'null' argument");
     // The length is checked before wrapping, so short or overfull input never reaches
     // decodeBuffer.
     checkLength(src.length());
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


   @Override
   public final byte[] encode(T src) throws CodecException {
     return encodeToArray(src);
   }


   /**
    * SneakyThrows lets decode, which declares no checked exceptions, throw SizeMismatchException
    * and CodecException from here.
    */
   @SneakyThrows
   private T decodeArray(byte[] data) {
     if (data == null) throw new IllegalArgumentException("'null' argument");
     checkLength(data.length);
     try {
       return decodeBuffer(wrapBytes(data));
     }
     catch (RuntimeException e) {
       throw new CodecException("internal error", e);
     }
   }


   private byte[] encodeToArray(T src) throws CodecException {
     if (src == null) throw new IllegalArgumentException("'null' argument");
     try {
       DataWriter dst = createEncoder();
       encodeInto(src, dst);
       // A CodecException thrown here is not a RuntimeException, so it passes the catch below
       // unchanged.
       if (dst.size() != size) {
         throw new CodecException("internal error: doEncode(..) returned too less/much data - exp:" + size + "; got: " + dst.size());
       }
       return dst.toBytes();
     }
     catch (RuntimeException e) {
       throw new CodecException("internal error", e);
     }
   }



 //
 // internals
 //

   private void checkLength(int got) throws CodecException {
     // With size 4, 3 bytes fail as exp: 4; got: 3. In strict mode, which is on by default, 6
     // bytes fail with remaining bytes: 2.
     if (size > got) {
       throw new SizeMismatchException(size, got);
     }
     if (strict && size < got) {
       throw new CodecException("overfull buffer - remaining bytes: " + (got - size));
     }
   }


   protected abstract void encodeInto(T src, DataWriter dst) throws CodecException;
   protected abstract T decodeBuffer(DataBuffer buffer);

 }
