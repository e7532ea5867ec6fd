package net.valsarex.channel;

import app.codec.ByteDecoder;
import app.frame.ErrorCode;
import app.frame.FrameValidator;
import app.session2.Session;
import app.timing.TimeoutFactory;

/**
 * What a response reader needs beside the connection: timeouts, the base session whose record
 * layer decodes ERROR frames, the error-code decoder and the frame validator.
 */
public interface SessionContext {
  TimeoutFactory getTimeoutFactory();

  Session getSession();

  ByteDecoder<ErrorCode> getDecoder();

  FrameValidator getValidator();
}
