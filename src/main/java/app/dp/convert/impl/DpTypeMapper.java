/*
 * Maps each SDK setting type to one wire value type and back. The constructor fills a forward map
 * keyed by enum constant, then derives the reverse map from it, keyed by each wire type's integer
 * code. Both maps are made read-only once filled. typeOf and decode do the same reverse lookup,
 * and encode does the forward one.
 */
package app.dp.convert.impl;

import android.annotation.SuppressLint;

import app.dp.model.EnumDecoder;
import app.dp.model.EnumEncoder;
import sdk.device.setting.SettingType;
import wire.attributes.ValueType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class DpTypeMapper implements EnumEncoder<ValueType, SettingType>,
                                                        EnumDecoder<ValueType, SettingType> {
    private final Map<SettingType, ValueType> valueTypeByType;
    private final Map<Integer, SettingType> typeByValueCode;

    /**
     * The Integer-keyed HashMap would trigger Android lint's SparseArray suggestion, which this
     * annotation silences.
     */
    @SuppressLint("UseSparseArrays")
    DpTypeMapper() {
        // Both maps are sized to the number of setting types; the capacity is only a hint for
        // HashMap, so a type left unmapped costs nothing.
        final int mapSize = SettingType.values().length;
        final Map<SettingType, ValueType> valueTypeByType = new HashMap<>(mapSize);
        valueTypeByType.put(SettingType.BOOLEAN, ValueType.BOOLEAN_FALSE);
        valueTypeByType.put(SettingType.BOOLEAN_TRIGGER, ValueType.BOOLEAN_TRUE);
        valueTypeByType.put(SettingType.PASSAGE_MODE_SCHEDULE, ValueType.ARRAY_B);
        valueTypeByType.put(SettingType.PASSWORD, ValueType.TEXT_PADDED);
        valueTypeByType.put(SettingType.PICKER_UINT8, ValueType.UINT8_B);
        valueTypeByType.put(SettingType.PICKER_UINT16, ValueType.UINT16_B);
        valueTypeByType.put(SettingType.PICKER_UINT32, ValueType.INT64_B);
        valueTypeByType.put(SettingType.STEP_UINT8, ValueType.UINT8_DEPRECATED);
        valueTypeByType.put(SettingType.STEP_UINT16, ValueType.UINT16_DEPRECATED);
        valueTypeByType.put(SettingType.STEP_UINT32, ValueType.INT64_DEPRECATED);
        valueTypeByType.put(SettingType.STRING, ValueType.TEXT_FIXED);
        valueTypeByType.put(SettingType.TIME_PROFILE, ValueType.ARRAY_A);
        valueTypeByType.put(SettingType.UBYTE_ARR, ValueType.BYTES);
        valueTypeByType.put(SettingType.UINT8, ValueType.UINT8_A);
        valueTypeByType.put(SettingType.UINT16, ValueType.UINT16_A);
        valueTypeByType.put(SettingType.UINT32, ValueType.INT64_A);
        valueTypeByType.put(SettingType.VFU_PROFILE, ValueType.ITEM_LIST);
        // The reverse map is keyed by getCode() rather than by the ValueType itself, so lookups
        // match on code. If two wire types shared a code, whichever entry the loop visited last
        // would win, and HashMap iteration order is unspecified.
        final Map<Integer, SettingType> typeByValueCode = new HashMap<>(mapSize);
        Set<Map.Entry<SettingType, ValueType>> entrySet = valueTypeByType.entrySet();
        for (Map.Entry<SettingType, ValueType> entry : entrySet) {
            typeByValueCode.put(entry.getValue().getCode(), entry.getKey());
        }
        // Read-only views keep both lookups fixed after construction, so one instance can serve
        // every call.
        this.valueTypeByType = Collections.unmodifiableMap(valueTypeByType);
        this.typeByValueCode = Collections.unmodifiableMap(typeByValueCode);
    }

    public final SettingType typeOf(ValueType valueType) {
        // Returns null both for a null argument and for a wire type whose code was paired with no
        // setting type, so callers must check for null.
        return (valueType != null) ? typeByValueCode.get(valueType.getCode()) : null;
    }

    //
    // EnumDecoder
    //

    @Override
    public final SettingType decode(final ValueType valueType) {
        return valueType != null ? typeByValueCode.get(valueType.getCode()) : null;
    }

    //
    // EnumEncoder
    //

    @Override
    public final ValueType encode(final SettingType type) {
        // Returns null for a null argument or for a setting type that was not put in the forward
        // map.
        return type != null ? valueTypeByType.get(type) : null;
    }
}
