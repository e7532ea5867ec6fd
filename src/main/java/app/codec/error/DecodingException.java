/*
 * Final codec error for decode failures, built with a message and an optional cause.
 */
package app.codec.error;

public final class DecodingException extends CodecException
 {
   public DecodingException(String text) { super(text); }
   public DecodingException(String text, Throwable cause) { super(text, cause); }
 }
