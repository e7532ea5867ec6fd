/*
 * Final codec error for encode failures; FixedSizeAdapter wraps out-of-range write errors in it.
 */
package app.codec.error;

public final class EncodingException extends CodecException
 {
   public EncodingException() { super(); }
   public EncodingException(String text) { super(text); }
   public EncodingException(String text, Throwable cause) { super(text, cause); }
   public EncodingException(Throwable cause) { super(cause); }
 }
