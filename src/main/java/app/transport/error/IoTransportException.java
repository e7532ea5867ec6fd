/*
 * Transport error whose cause must be an IOException, with or without a message of its own.
 */
package app.transport.error;

import java.io.IOException;

public final class IoTransportException extends TransportException {

    public IoTransportException(final IOException cause) {
        super(cause);
    }

    public IoTransportException(final String message, final IOException cause) {
        super(message, cause);
    }
}
