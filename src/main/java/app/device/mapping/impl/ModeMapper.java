/*
 * Encodes an OperatingMode into the Uint8 code sent on the wire, the opposite direction of the
 * decoders beside it. It uses a seven-entry table built in the constructor.
 */
package app.device.mapping.impl;

import app.dp.model.EnumEncoder;
import app.wire.model.Uint8;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import sdk.device.info.OperatingMode;

/**
 * Domain mode to wire type binding type mapper.
 */
final class ModeMapper implements EnumEncoder {

    // Mode -> UINT8 code mapping.
    private final Map<OperatingMode, Uint8> modeMap;

    ModeMapper() {
        Map<OperatingMode, Uint8> aMap = new HashMap<>();
        aMap.put(OperatingMode.NORMAL, Uint8.ZERO);
        aMap.put(OperatingMode.PASSAGE_MODE_OFF, Uint8.SIX);
        aMap.put(OperatingMode.PASSAGE_MODE_ON, Uint8.FIVE);
        aMap.put(OperatingMode.PASSAGE_MODE_TOGGLE, Uint8.TWO);
        aMap.put(OperatingMode.VIP_MODE_OFF, Uint8.FOUR);
        aMap.put(OperatingMode.VIP_MODE_ON, Uint8.THREE);
        aMap.put(OperatingMode.VIP_MODE_TOGGLE, Uint8.ONE);
        this.modeMap = Collections.unmodifiableMap(aMap);

    }

    /**
     * Returns null both for null input and for any mode without an entry. For example, VIP_MODE_ON
     * encodes to THREE and PASSAGE_MODE_TOGGLE encodes to TWO.
     */
    @Override
    public final Object encode(Enum value) {
        OperatingMode aValue = (OperatingMode) value;
        if (aValue == null) {
            return null;
        }
        return modeMap.get(aValue);
    }
}
