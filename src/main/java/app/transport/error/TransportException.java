/*
 * Base checked exception for transport failures; because it extends IOException, code that already
 * handles IOException catches every subclass here.
 */
package app.transport.error;

import java.io.IOException;

public class TransportException extends IOException {

    public TransportException() {
        super();
    }

    public TransportException(final String message) {
        super(message);
    }

    public TransportException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public TransportException(final Throwable cause) {
        super(cause);
    }
}
