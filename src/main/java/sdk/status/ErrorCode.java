/*
 * Status codes for connection, I/O, command and internal errors, each declared with a numeric code
 * passed to its constructor.
 */
package sdk.status;

public enum ErrorCode {

    NOT_CONNECTED(0x01),
    IO_GENERIC(0x0A), IO_INTERRUPTED(0x0B),

    CMD_INVALID_REQUEST(0x33), CMD_INVALID_RESPONSE(0x34), CMD_TIMEOUT(0x35),
    CMD_EC_GENERIC(0x03E8), // 1000
    CMD_EC_AUTH_PERMISSION_DENIED(0x03F2), CMD_EC_AUTH_PASSWORD_INVALID(0x03FC), CMD_EC_AUTH_PASSWORD_CHANGE_REJECTED(0x0406),

    INTERNAL_ERROR(0x270F);

    // The code is accepted but not kept
    ErrorCode(int value) {
    }
}
