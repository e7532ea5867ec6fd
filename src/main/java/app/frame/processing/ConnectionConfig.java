/*
 * Makes one protocol version's frame codecs: HandshakeResponder calls createFrameCodec and
 * createErrorCodeCodec for each channel, and SettingsReader passes createFrameLayout's result with
 * a signer into createFrameProcessor.
 */
package app.frame.processing;

import app.crypto.cipher.CipherProvider;
import app.frame.ProtocolVersion;
import app.frame.codec.Codec;
import app.frame.codec.ErrorCodeCodecInterface;
import app.frame.codec.FrameLayout;
import app.frame.codec.SignatureScheme;

/**
 * Builds the frame codecs of one protocol version.
 */
public interface ConnectionConfig {
  ErrorCodeCodecInterface createErrorCodeCodec();

  FrameProcessorInterface createFrameProcessor(FrameLayout layout, SignatureScheme signer);

  FrameLayout createFrameLayout(int blockSize, CipherProvider cipher);

  Codec createFrameCodec();

  ProtocolVersion getVersion();
}
