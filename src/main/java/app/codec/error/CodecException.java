/*
 * Root checked exception for codec failures; because it extends IOException, callers can handle it
 * with ordinary I/O error handling.
 */
package app.codec.error;

import java.io.IOException;

public class CodecException extends IOException
 {
   public CodecException() { super(); }
   public CodecException(String text) { super(text); }
   public CodecException(String text, Throwable cause) { super(text, cause); }
   public CodecException(Throwable cause) { super(cause); }
 }
