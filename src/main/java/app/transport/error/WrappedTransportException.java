/*
 * Transport runtime error that takes another ResourceException as its cause and adds no message.
 */
package app.transport.error;

import app.handle.error.ResourceException;

public final class WrappedTransportException extends TransportRuntimeException {

    public WrappedTransportException(final ResourceException cause) {
        super(cause);
    }
}
