/*
 * Message-only session error, declared by ProtocolFactory.createEngine.
 */
package app.session.error;

public final class ProtocolStateException extends SessionException {
    public ProtocolStateException(final String message) {
        super(message);
    }
}
