/*
 * Marks handshake errors as a kind of session error, with constructors that pass an optional
 * message and cause straight to the parent.
 */
package app.tls.handshake.error;

import app.session.error.SessionException;

public class HandshakeException extends SessionException {

	public HandshakeException() {
	}

	public HandshakeException(final String message) {
		super(message);
	}

	public HandshakeException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public HandshakeException(final Throwable cause) {
		super(cause);
	}

}
