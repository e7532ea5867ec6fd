/*
 * Configuration failure in the HandleException hierarchy, separate from TransportException, so
 * catch blocks for transport errors do not see it.
 */
package app.transport.error;

import app.handle.error.HandleException;

public final class ConfigurationException extends HandleException {

    public ConfigurationException() {
        super();
    }

    public ConfigurationException(final String message) {
        super(message);
    }

    public ConfigurationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
