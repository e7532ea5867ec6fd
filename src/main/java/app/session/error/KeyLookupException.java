/*
 * Session error for a key that is absent or of the wrong type, optionally carrying the underlying
 * cause.
 */
package app.session.error;

public final class KeyLookupException extends SessionException {
    public KeyLookupException(final String message) {
        super(message);
    }

    public KeyLookupException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
