package sdk.api;

/**
 * Base class for the exceptions of the SDK.
 */
public class SdkException extends Exception {

    /**
     * Message and cause are both required parameters; subclasses pass a null cause.
     */
    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }
}
