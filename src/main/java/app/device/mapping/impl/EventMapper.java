/*
 * Decodes a protocol Opcode into a DeviceEvent through an eleven-entry table built in the
 * constructor.
 */
package app.device.mapping.impl;

import app.dp.model.EnumDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import protocol.section.Opcode;
import sdk.device.info.DeviceEvent;

/**
 * Event code to device event mapper.
 */
final class EventMapper implements EnumDecoder {

    // Event code -> device event mapping.
    private final Map<Opcode, DeviceEvent> eventMap;

    /**
     * Kinds 3 through 13 each have exactly one entry, and any other Opcode has none.
     */
    EventMapper() {
        Map<Opcode, DeviceEvent> aMap = new HashMap<>();
        aMap.put(Opcode.KIND_5, DeviceEvent.CFG_CHANGED);
        aMap.put(Opcode.KIND_13, DeviceEvent.FINGERPRINT_ENROLL_END);
        aMap.put(Opcode.KIND_11, DeviceEvent.FINGERPRINT_ENROLL_START);
        aMap.put(Opcode.KIND_12, DeviceEvent.FINGERPRINT_ENROLL_STEP);
        aMap.put(Opcode.KIND_9, DeviceEvent.WL_ADD_FINGERPRINT);
        aMap.put(Opcode.KIND_4, DeviceEvent.WL_ADD_PIN);
        aMap.put(Opcode.KIND_3, DeviceEvent.WL_ADD_RFID);
        aMap.put(Opcode.KIND_6, DeviceEvent.WL_CHANGED);
        aMap.put(Opcode.KIND_10, DeviceEvent.WL_DUP_FINGERPRINT);
        aMap.put(Opcode.KIND_8, DeviceEvent.WL_DUP_PIN);
        aMap.put(Opcode.KIND_7, DeviceEvent.WL_DUP_RFID);
        this.eventMap = Collections.unmodifiableMap(aMap);
    }

    /**
     * Unlike the battery and generation mappers, there is no default. A null input and any Opcode
     * outside the table both return null, so callers must handle a null event.
     */
    @Override
    public final Enum decode(Object value) {
        Opcode aValue = (Opcode)value;
        if (aValue == null) {
            return null;
        }
        return eventMap.get(aValue);
    }
}
