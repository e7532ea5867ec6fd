/*
 * Transport failure in the ResourceException hierarchy rather than IOException, built from a cause
 * with or without a message.
 */
package app.transport.error;

import app.handle.error.ResourceException;

public class TransportRuntimeException extends ResourceException {

    public TransportRuntimeException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public TransportRuntimeException(final Throwable cause) {
        super(cause);
    }
}
