/*
 * Decodes a two-bit node state level into a NodeRole, where LOW is NORMAL, MID is MASTER and HIGH
 * is OFFLINE.
 */
package app.device.mapping.impl;

import app.dp.model.EnumDecoder;
import app.model.Bit2Level;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import sdk.device.info.NodeRole;

/**
 * Wire type node state bit bundle to enum mapper.
 */
final class StateMapper implements EnumDecoder {

    // Bit bundle -> node role map.
    private final Map<Bit2Level, NodeRole> stateMap;

    StateMapper() {
        Map<Bit2Level, NodeRole> aMap = new HashMap<>();
        aMap.put(Bit2Level.LOW, NodeRole.NORMAL);
        aMap.put(Bit2Level.MID, NodeRole.MASTER);
        aMap.put(Bit2Level.HIGH, NodeRole.OFFLINE);
        this.stateMap = Collections.unmodifiableMap(aMap);
    }

    /**
     * Null input and any level without an entry both give null. OFFLINE is the role that
     * DeviceInfo checks when it builds its operation flags.
     */
    @Override
    public final Enum decode(Object value) {
        Bit2Level aValue = (Bit2Level)value;
        if (aValue == null) {
            return null;
        }
        NodeRole state = stateMap.get(aValue);
        return state;
    }
}
