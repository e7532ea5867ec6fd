/*
 * A final handshake step error that always carries a message, optionally with a cause passed up
 * unchanged.
 */
package app.tls.handshake.error;

public final class HandshakeFailureException extends HandshakeStepException {

	public HandshakeFailureException(final String message) {
		super(message);
	}

	public HandshakeFailureException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
