/*
 * Decodes a two-bit Bit2Value into a device Generation, where OFF is GEN_1 and ON is GEN_2.
 */
package app.device.mapping.impl;

import app.dp.model.EnumDecoder;
import app.model.Bit2Value;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import sdk.device.info.Generation;

/**
 * Wire type binding generation enum mapper.
 */
final class GenerationMapper implements EnumDecoder {

    // Bit bundle -> generation mapping.
    private final Map<Bit2Value, Generation> genMap;

    GenerationMapper() {
        Map<Bit2Value, Generation> aMap = new HashMap<>();
        aMap.put(Bit2Value.OFF, Generation.GEN_1);
        aMap.put(Bit2Value.ON, Generation.GEN_2);
        this.genMap = Collections.unmodifiableMap(aMap);
    }

    /**
     * A null argument returns null, while a non-null value without an entry returns
     * Generation.UNKNOWN, so callers can tell absent input from an unrecognised value.
     */
    @Override
    public final Enum decode(Object value) {
        Bit2Value aValue = (Bit2Value)value;
        if (aValue == null) {
            return null;
        }
        Generation gen = genMap.get(aValue);
        return (gen == null) ? Generation.UNKNOWN : gen;
    }
}
