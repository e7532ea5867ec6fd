/*
 * A handshake error tied to a single step, built from a message, a cause, or both, each passed to
 * the parent unchanged.
 */
package app.tls.handshake.error;

public class HandshakeStepException extends HandshakeException {

	public HandshakeStepException(final String message) {
		super(message);
	}

	public HandshakeStepException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public HandshakeStepException(final Throwable cause) {
		super(cause);
	}

}
