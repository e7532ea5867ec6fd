/*
 * Session error that always wraps a cause, used when building a session fails.
 */
package app.session.error;

public final class SessionPreparationException extends SessionException {
    public SessionPreparationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public SessionPreparationException(final Throwable cause) {
        super(cause);
    }
}
