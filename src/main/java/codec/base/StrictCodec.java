package codec.base;

import app.codec.buffer.DataBuffer;
import app.codec.error.CodecException;

public abstract class StrictCodec extends EncoderCodec
 {
   /**
    * Starts as true; it is protected and non-final, so subclasses can turn it off.
    */
   protected boolean strict = true;



   protected final void checkOverflow(DataBuffer src) throws CodecException {
     // Remaining bytes are the ones decodeBuffer did not consume.
     if (strict && (src.remaining() > 0)) {
       throw new CodecException("overfull buffer - remaining bytes: " + src.remaining());
     }
   }


   /**
   * Some codecs might ignore overflow and do not fail on input buffers with size larger than the expected one.
   * Such codecs may use this method to turn on "strict" mode that forces them to throw an exception on overfull source buffer.
   */
   public final void enableStrictMode() {
     strict = true;
   }

 }
