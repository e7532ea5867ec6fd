/*
 * Opens a response channel for each session, bundling that session with the constructor's
 * TimeoutFactory and Clock and with codecs from the hello configuration. Each openChannel call
 * asks the hello for a frame codec and an error code codec and creates a new FrameValidatorImpl,
 * which the returned channel then hands out on every getter call.
 */
package app.response.impl;

import app.codec.ByteDecoder;
import app.frame.ErrorCode;
import app.frame.FrameValidator;
import app.frame.codec.Codec;
import app.frame.impl.FrameValidatorImpl;
import app.frame.processing.ConnectionConfig;
import app.response.HandshakeResponse;
import app.response.ResponseChannel;
import app.session2.Session;
import app.timing.Clock;
import app.timing.TimeoutFactory;

/**
 * Opens response channels over the frame configuration agreed in the hello.
 */
public final class HandshakeResponder implements HandshakeResponse {
  private final ConnectionConfig hello;
  private final TimeoutFactory timeouts;
  private final Clock clock;

  public HandshakeResponder(ConnectionConfig hello, TimeoutFactory timeouts, Clock clock) {
    if (hello == null || timeouts == null || clock == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    this.hello = hello;
    this.timeouts = timeouts;
    this.clock = clock;
  }

  @Override
  public final ResponseChannel openChannel(final Session session) {
    if (session == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    final Codec codec = hello.createFrameCodec();
    // The hello's ErrorCodeCodecInterface is used here only as a decoder of error codes.
    final ByteDecoder<ErrorCode> errors = hello.createErrorCodeCodec();
    final FrameValidator validator = new FrameValidatorImpl();
    return new ResponseChannel() {
      @Override
      public Session getEnvironment() {
        return session;
      }

      @Override
      public Clock getClock() {
        return clock;
      }

      @Override
      public Codec codec() {
        return codec;
      }

      @Override
      public TimeoutFactory getTimeoutFactory() {
        return timeouts;
      }

      // getSession and getEnvironment return the same session object.
      @Override
      public Session getSession() {
        return session;
      }

      @Override
      public ByteDecoder<ErrorCode> getDecoder() {
        return errors;
      }

      @Override
      public FrameValidator getValidator() {
        return validator;
      }
    };
  }
}
