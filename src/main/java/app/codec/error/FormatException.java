/*
 * Final codec error that only takes a message, with no cause.
 */
package app.codec.error;

public final class FormatException extends CodecException
 {
   public FormatException(String text) {
     super(text);
   }
 }
