/*
 * Non-final base of the session errors that extends CryptoException, with each constructor passing
 * its message and cause straight to it. Catching it covers the key-lookup, protocol-state and
 * preparation failures.
 */
package app.session.error;

import app.crypto.CryptoException;

public class SessionException extends CryptoException {
    public SessionException() {
    }

    public SessionException(final String message) {
        super(message);
    }

    public SessionException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public SessionException(final Throwable cause) {
        super(cause);
    }
}
