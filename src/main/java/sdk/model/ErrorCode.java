package sdk.model;

/**
 * Error codes used in {@link DeviceException} messages.
 */
public enum ErrorCode {
    /**
     * These codes appear in DeviceException messages as "NAME (code)".
     */
    BT_DISABLED(1),
    TIMEOUT(2),
    IO_ERROR(3),
    INCOMPATIBLE_DEVICE(4),
    INTERNAL_ERROR(99);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
