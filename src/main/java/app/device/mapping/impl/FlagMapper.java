/*
 * Decodes a 16-bit flag value into a FlagLevel by table lookup, mapping ZERO through SIX one to
 * one.
 */
package app.device.mapping.impl;

import app.dp.model.EnumDecoder;
import app.tlv.model2.Uint16;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import sdk.device.info.FlagLevel;

/**
 * Flag value to flag level mapper.
 */
final class FlagMapper implements EnumDecoder {

    // Flag code map.
    private final Map<Uint16, FlagLevel> flagMap;

    FlagMapper() {
        Map<Uint16, FlagLevel> aMap = new HashMap<>();
        aMap.put(Uint16.ZERO, FlagLevel.FL_0);
        aMap.put(Uint16.ONE, FlagLevel.FL_1);
        aMap.put(Uint16.TWO, FlagLevel.FL_2);
        aMap.put(Uint16.THREE, FlagLevel.FL_3);
        aMap.put(Uint16.FOUR, FlagLevel.FL_4);
        aMap.put(Uint16.FIVE, FlagLevel.FL_5);
        aMap.put(Uint16.SIX, FlagLevel.FL_6);
        this.flagMap = Collections.unmodifiableMap(aMap);
    }

    /**
     * Never returns null. A null argument and any value outside ZERO to SIX both collapse to FL_0,
     * the same result that ZERO itself gives.
     */
    @Override
    public final Enum decode(Object value) {
        Uint16 aValue = (Uint16)value;
        if (aValue == null) {
            return FlagLevel.FL_0;
        }
        final FlagLevel level = flagMap.get(aValue);
        return (level == null) ? FlagLevel.FL_0 : level;
    }
}
