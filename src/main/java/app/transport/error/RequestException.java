/*
 * Transport error built from either a message alone or a cause alone.
 */
package app.transport.error;

public final class RequestException extends TransportException {

    public RequestException(final String message) {
        super(message);
    }

    public RequestException(final Throwable cause) {
        super(cause);
    }
}
