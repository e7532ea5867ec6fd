/*
 * Raised by ServiceChannelImpl.create when the underlying connection cannot be opened.
 */
package app.transport.error;

public final class ConnectionFailedException extends TransportException {

    public ConnectionFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
