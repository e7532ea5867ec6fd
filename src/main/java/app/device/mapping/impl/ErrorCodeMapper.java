/*
 * Translates a response error code into a StatusCode using an integer-keyed table built in the
 * constructor. decode casts its argument to Opcode and looks up that Opcode's value. It never
 * returns null: a null argument and an unlisted value both yield CMD_EC_GENERIC.
 */
package app.device.mapping.impl;

import app.dp.model.EnumDecoder;
import app.wire.message.Opcode;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import sdk.model.StatusCode;

/**
 * Response error code to status code mapper.
 */
final class ErrorCodeMapper implements EnumDecoder {

    // Error code -> status code mapping.
    private final Map<Integer, StatusCode> errorMap;

    /**
     * Several device codes share one status, so the mapping cannot be inverted back to a single
     * code: 6 and 4 both become IO_GENERIC, 87 and 10 both become CMD_EC_DENIED, and 2, 89, 9, 66
     * and 83 all become CMD_INVALID_REQUEST.
     */
    ErrorCodeMapper() {
        Map<Integer, StatusCode> aMap = new HashMap<>();
        aMap.put(77, StatusCode.CMD_EC_ALREADY_OPEN);
        aMap.put(82, StatusCode.CMD_EC_ALREADY_OPEN_PASSAGE_MODE);
        aMap.put(6, StatusCode.IO_GENERIC);
        aMap.put(87, StatusCode.CMD_EC_DENIED);
        aMap.put(4, StatusCode.IO_GENERIC);
        aMap.put(10, StatusCode.CMD_EC_DENIED);
        // Code 1 maps explicitly to CMD_EC_GENERIC, which is also the fallback, so its result
        // cannot be told apart from that of an unknown code.
        aMap.put(1, StatusCode.CMD_EC_GENERIC);
        aMap.put(7, StatusCode.CMD_EC_INDEX);
        aMap.put(98, StatusCode.CMD_EC_DENIED_INVITATION_CODE_NOT_VALID);
        aMap.put(101, StatusCode.CMD_EC_DENIED_INVITATION_PERMISSIONS_INSUFFICIENT);
        aMap.put(97, StatusCode.CMD_EC_DENIED_INVITATION_TIMEPROFILE_NOT_FULFILLED);
        aMap.put(96, StatusCode.CMD_EC_DENIED_INVITATION_VALIDITY_END_EXCEEDED);
        aMap.put(95, StatusCode.CMD_EC_DENIED_INVITATION_VALIDITY_START_NOT_REACHED);
        aMap.put(2, StatusCode.CMD_INVALID_REQUEST);
        aMap.put(5, StatusCode.MASTER_MODE_REQUIRED);
        aMap.put(8, StatusCode.CMD_EC_USER_LIST_FULL);
        aMap.put(94, StatusCode.CMD_EC_PASSWORD_AUTHENTICATION);
        aMap.put(3, StatusCode.CMD_UNSUPPORTED);
        aMap.put(85, StatusCode.CMD_EC_OPEN_FAULT_EXTRA_LOW_BATTERY);
        aMap.put(90, StatusCode.CMD_EC_OPEN_FAULT_PRECONDITION);
        aMap.put(89, StatusCode.CMD_INVALID_REQUEST);
        aMap.put(99, StatusCode.CMD_EC_DENIED_PASSAGE_MODE_DISABLED);
        aMap.put(65, StatusCode.CMD_EC_DENIED_PIN_MISMATCH);
        aMap.put(79, StatusCode.CMD_EC_DENIED_PIN_NOT_CHANGEABLE);
        aMap.put(78, StatusCode.CMD_EC_DENIED_PIN_NOT_DISABLEABLE);
        aMap.put(74, StatusCode.CMD_EC_DENIED_PIN_REQUIRED);
        aMap.put(86, StatusCode.CMD_EC_DENIED_PRIVACY);
        aMap.put(71, StatusCode.CMD_EC_SYSTEM_BLOCKED);
        aMap.put(73, StatusCode.CMD_EC_DENIED_USER_TOGGLE_PM_NOT_ENABLED);
        aMap.put(9, StatusCode.CMD_INVALID_REQUEST);
        aMap.put(66, StatusCode.CMD_INVALID_REQUEST);
        // User list I/O status comes from 68, 70 and 84; user list full comes from 8 and 67.
        aMap.put(68, StatusCode.CMD_EC_USER_LIST_IO);
        aMap.put(67, StatusCode.CMD_EC_USER_LIST_FULL);
        aMap.put(70, StatusCode.CMD_EC_USER_LIST_IO);
        aMap.put(83, StatusCode.CMD_INVALID_REQUEST);
        aMap.put(100, StatusCode.CMD_EC_DENIED_USER_AUTH_MISMATCH);
        aMap.put(64, StatusCode.CMD_EC_DENIED_USER_ID_NOT_FOUND);
        aMap.put(93, StatusCode.CMD_EC_DENIED_USER_TIMEPROFILE_NOT_FULFILLED);
        aMap.put(84, StatusCode.CMD_EC_USER_LIST_IO);
        aMap.put(92, StatusCode.CMD_EC_DENIED_USER_VALIDITY_END_EXCEEDED);
        aMap.put(91, StatusCode.CMD_EC_DENIED_USER_VALIDITY_START_NOT_REACHED);
        aMap.put(81, StatusCode.CMD_EC_DENIED_VIP);
        aMap.put(72, StatusCode.CMD_EC_DENIED_USER_VIP_PLUS_NOT_ENABLED);
        // CMD_EC_INDEX is shared by 7, 80 and 69.
        aMap.put(80, StatusCode.CMD_EC_INDEX);
        aMap.put(69, StatusCode.CMD_EC_INDEX);
        // Firmware update codes: 75 and 76 give the generic failure, and 88 gives the low-battery
        // refusal.
        aMap.put(75, StatusCode.FIRMWARE_UPD_GENERIC);
        aMap.put(88, StatusCode.FIRMWARE_UPD_DENIED_LOW_BATTERY);
        aMap.put(76, StatusCode.FIRMWARE_UPD_GENERIC);
        aMap.put(102, StatusCode.CMD_EC_DENIED_USER_PASSWORD_MISMATCH);
        aMap.put(103, StatusCode.CMD_EC_DENIED_USER_OPEN_INHIBITED);
        aMap.put(104, StatusCode.CMD_EC_OP_NOT_ALLOWED);
        aMap.put(105, StatusCode.CMD_EC_LOGIN_REFUSED);
        // Wrapped read-only, so the table cannot change after construction.
        this.errorMap = Collections.unmodifiableMap(aMap);
    }

    @Override
    public final Enum decode(Object value) {
        Opcode aValue = (Opcode)value;
        StatusCode code = null;
        if (aValue != null) {
            // The lookup key is getValue's result, matched against the Integer keys. For example,
            // value 87 finds CMD_EC_DENIED, while 200 finds nothing and ends as CMD_EC_GENERIC
            // below.
            code = errorMap.get(aValue.getValue());
        }
        return (code == null) ? StatusCode.CMD_EC_GENERIC : code;
    }
}
