/*
 * Converts the app-side DeviceModel enum to the SDK's DeviceModel constant of the same name, one
 * to one, using a table built once in the constructor.
 */
package app.device.mapping.impl;

import app.dp.model.EnumDecoder;
import app.model.DeviceModel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Device model mapper.
 */
final class ModelMapper implements EnumDecoder {

    // Model -> domain model mapping.
    private final Map<DeviceModel, sdk.device.info.DeviceModel> modelMap;

    ModelMapper() {
        Map<DeviceModel, sdk.device.info.DeviceModel> aMap = new HashMap<>();
        aMap.put(DeviceModel.ARIES, sdk.device.info.DeviceModel.ARIES);
        aMap.put(DeviceModel.LIBRA, sdk.device.info.DeviceModel.LIBRA);
        aMap.put(DeviceModel.LOCKER, sdk.device.info.DeviceModel.LOCKER);
        aMap.put(DeviceModel.SMART_RELAY, sdk.device.info.DeviceModel.SMART_RELAY);
        aMap.put(DeviceModel.STYLOS_KD, sdk.device.info.DeviceModel.STYLOS_KD);
        aMap.put(DeviceModel.STYLOS_LED, sdk.device.info.DeviceModel.STYLOS_LED);
        aMap.put(DeviceModel.X1R_EVO, sdk.device.info.DeviceModel.X1R_EVO);
        this.modelMap = Collections.unmodifiableMap(aMap);
    }

    /**
     * There is no fallback: null input, or an app model constant without a table entry, yields
     * null. A new model constant therefore needs a matching entry here before it will decode.
     */
    @Override
    public final Enum decode(Object value) {
        DeviceModel aValue = (DeviceModel)value;
        if (aValue == null) {
            return null;
        }
        sdk.device.info.DeviceModel model = modelMap.get(aValue);
        return model;
    }
}
