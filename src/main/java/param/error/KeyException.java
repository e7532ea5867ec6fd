/*
 * Transport error tagged with a 16-bit key; every constructor funnels into the three-argument one,
 * which prefixes the message with the key.
 */
package param.error;

import app.transport.error.TransportException;
import wire.attributes.UInt16;

public class KeyException extends TransportException {

    private static String buildMessage(final UInt16 key, final String message) {
        String result;

        // If formatting the key throws at runtime, the bare message is used instead, which may
        // itself be null.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("key: ").append(key);

            // A null message leaves just the key text, so the result reads key: followed by the
            // key with no trailing dash.
            if (message != null) {
                builder.append(" - ").append(message);
            }

            result = builder.toString();
        } catch (RuntimeException excp) {
            result = message;
        }

        return result;
    }

    public KeyException(final UInt16 key, final String message) {
        this(key, message, null);
    }

    public KeyException(final UInt16 key, final String message, final Throwable cause) {
        super(buildMessage(key, message), cause);
    }

    public KeyException(final UInt16 key, final Throwable cause) {
        this(key, null, cause);
    }

}
