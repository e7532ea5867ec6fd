package sdk.error;

/**
 * Errors that can occur before Bluetooth Low Energy
 * communications are established
 */
public enum ErrorReason {

    BT_DISABLED(0x01),
    NOT_PERMITTED(0x02),
    EXCESSIVE_SCANNING(0x04),

    /**
     * getValue gives the hex code; 0x63 appears as 99 in PacketException messages.
     */
    INTERNAL_ERROR(0x63);

    ErrorReason(int value) {
        this.code = value;
    }

    public final int getValue() {
        return code;
    }

    private final int code;
}
