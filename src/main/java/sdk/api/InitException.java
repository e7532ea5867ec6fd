package sdk.api;

/**
 * Exception thrown if an initialization problem occurs.
 */
public class InitException extends SdkException {

    /**
     * Only constructor; the message and cause are passed straight to SdkException.
     */
    public InitException(String message, Throwable cause) {
        super(message, cause);
    }
}
