/*
 * Codec error for input that is too short; the integer constructors format the expected and actual
 * sizes into the message.
 */
package app.codec.error;

public final class SizeMismatchException extends BaseCodecException
 {
   public SizeMismatchException(int exp, int got) {
     this("", exp, got);
   }

   public SizeMismatchException(String text) {
     super(text);
   }

   /**
    * The prefix is joined without a separator, so (8, 3) with an empty prefix gives "exp: 8; got:
    * 3".
    */
   public SizeMismatchException(String prefix, int exp, int got) {
     this(prefix + "exp: " + exp + "; got: " + got);
   }

   public SizeMismatchException(String text, Throwable cause) {
     super(text, cause);
   }
 }
