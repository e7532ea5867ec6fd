/*
 * Builds an SDK exception for failed device interactions, prefixing the message with the error
 * code's name and number; unlike CommandException it does not keep the code.
 */
package sdk.model;

import sdk.api.SdkException;

/**
 * Represents an exception condition which occurred during an interaction with the device.
 */
public class DeviceException extends SdkException {

    public DeviceException(ErrorCode status, String message) {
        this(status, message, null);
    }

    public DeviceException(ErrorCode status, String message, Throwable cause) {
        super(buildMessage(status, message), cause);
    }

    protected static String buildMessage(ErrorCode status, String message) {
        if (status == null) {
            return message;
        } else {
            try {
                StringBuilder buf = new StringBuilder();
                // For TIMEOUT and "no reply" this gives "TIMEOUT (2) - no reply"; a null code
                // returns the message unchanged.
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
                return message;
            }
        }
    }
}
