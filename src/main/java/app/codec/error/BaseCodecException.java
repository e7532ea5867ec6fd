/*
 * Base for codec errors that carry a message; each constructor passes its arguments straight to
 * CodecException.
 */
package app.codec.error;

public class BaseCodecException extends CodecException
 {
   public BaseCodecException() {
     super();
   }

   public BaseCodecException(String text) {
     super(text);
   }

   public BaseCodecException(String text, Throwable cause) {
     super(text, cause);
   }
 }
