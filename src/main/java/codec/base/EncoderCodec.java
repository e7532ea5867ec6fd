/*
 * Adds writer creation to CodecBase: createEncoder asks the writer factory for a DataWriter sized
 * by blockSize. blockSize defaults to 16, and subclasses may change it before encoding.
 */
package codec.base;

import app.codec.buffer.DataWriter;
import app.codec.buffer.WriterFactory;
import app.codec.buffer.impl.WriterFactoryImpl;
import app.codec.error.CodecException;

public abstract class EncoderCodec extends CodecBase
 {
   private WriterFactory encoderFactory = new WriterFactoryImpl();
   private int blockSize = 16;



 //
 // utilities
 //

   /**
   * Sets the capacity passed to {@link #encoderFactory} when creating new {@link DataWriter} instances.
   */
   protected final void setBlockSize(int blockSize) {
     // Zero is accepted; only negative capacities are rejected.
     if (blockSize < 0) throw new IllegalArgumentException("argument out of range (>=0)");
     this.blockSize = blockSize;
   }


   protected final DataWriter createEncoder() throws CodecException {
     try {
       return encoderFactory.createWithCapacity(blockSize);
     }
     catch (RuntimeException e) {
       throw new CodecException("internal error: failed to create encoder instance", e);
     }
   }

 }
