/*
 * Exception whose message puts the ErrorReason name and code in front of the given text, keeping
 * the cause.
 */
package sdk.error;

import sdk.api.SdkException;

public class PacketException extends SdkException {

    public PacketException(ErrorReason reason, String message, Throwable cause) {
        super(formatMessage(reason, message), cause);
    }

    /**
     * A null reason returns msg unchanged; otherwise BT_DISABLED with "off" gives "BT_DISABLED (1)
     * - off", and a null msg leaves off the dash part.
     */
    protected static String formatMessage(ErrorReason reason, String msg) {

        if (reason == null) return msg;

        try {

            StringBuilder builder = new StringBuilder();

            builder.append(reason);
            builder.append(" (").append(reason.getValue()).append(")");

            if (msg != null) {
                builder.append(" - ").append(msg);
            }

            return builder.toString();

        } catch (RuntimeException e) {
            return msg;
        }
    }
}
