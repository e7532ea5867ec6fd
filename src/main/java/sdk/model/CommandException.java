/*
 * Builds an SDK exception whose message joins an optional status code with text, and keeps the
 * status so callers can read it back.
 */
package sdk.model;

import sdk.api.SdkException;

public class CommandException extends SdkException {

    private final StatusCode status;

    public CommandException(StatusCode status, String message) {
        this(status, message, null);
    }

    public CommandException(StatusCode status, String message, Throwable cause) {
        // The message is built in a static helper because the call to super must come first.
        super(buildMessage(status, message), cause);
        this.status = status;
    }

    protected static String buildMessage(StatusCode status, String message) {
        if (status == null) {
            return message;
        } else {
            try {
                StringBuilder buf = new StringBuilder();
                // With status A, code 7 and message "busy", the result is "A (7) - busy"; a null
                // message leaves "A (7)".
                buf.append(status);
                buf.append(" (");
                buf.append(status.getCode());
                buf.append(")");
                if (null != message) {
                    buf.append(" - ");
                    buf.append(message);
                }

                return buf.toString();

            } catch (RuntimeException nonInt) {
                // If formatting the status throws, only the plain message is used.
                return message;
            }
        }
    }

    public StatusCode getStatus() {
        return this.status;
    }
}
