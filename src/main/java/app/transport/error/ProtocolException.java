/*
 * Transport error that carries both a message and a cause of any type.
 */
package app.transport.error;

public final class ProtocolException extends TransportException {

    public ProtocolException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
