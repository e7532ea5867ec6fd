/*
 * Decodes a battery alarm byte into a BatteryLevel through a lookup table built once in the
 * constructor. decode casts its argument to Uint8Value and returns null for null. Any value
 * missing from the table falls back to LEVEL_NA.
 */
package app.device.mapping.impl;

import app.dp.model.EnumDecoder;
import app.model.Uint8Value;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import sdk.device.info.BatteryLevel;

/**
 * Internal battery alarm level mapper.
 */
final class AlarmLevelMapper implements EnumDecoder {

    // Battery levels.
    private final Map<Uint8Value, BatteryLevel> levelMap;

    AlarmLevelMapper() {
        Map<Uint8Value, BatteryLevel> aMap = new HashMap<>();
        aMap.put(Uint8Value.TWO, BatteryLevel.LEVEL_OK);
        aMap.put(Uint8Value.THREE, BatteryLevel.LEVEL_LOW);
        aMap.put(Uint8Value.FOUR, BatteryLevel.LEVEL_VERY_LOW);
        aMap.put(Uint8Value.FIVE, BatteryLevel.LEVEL_CRITICAL);
        // MAX and ONE both map to LEVEL_NA, so each decodes exactly like a value that has no entry
        // at all.
        aMap.put(Uint8Value.MAX, BatteryLevel.LEVEL_NA);
        aMap.put(Uint8Value.ONE, BatteryLevel.LEVEL_NA);
        aMap.put(Uint8Value.MIN, BatteryLevel.PERMANENT_POWERED_DEVICE);
        this.levelMap = Collections.unmodifiableMap(aMap);
    }

    @Override
    public final Enum decode(Object value) {
        Uint8Value aValue = (Uint8Value)value;
        if (aValue == null) {
            return null;
        }
        BatteryLevel level = levelMap.get(aValue);
        return (level == null) ? BatteryLevel.LEVEL_NA : level;
    }
}
