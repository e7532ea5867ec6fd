/*
 * Translates each SDK battery level constant into the module's own BatteryLevel constant of the
 * same name, one case per value, so DeviceState can carry a numeric code that the SDK type does
 * not provide.
 */
package it.evverel.modules.argosdk.react.converter.impl;

import it.evverel.modules.argosdk.react.converter.Converter;
import it.evverel.modules.argosdk.react.model.BatteryLevel;

public class BatteryLevelConverter implements Converter<BatteryLevel, sdk.device.info.BatteryLevel> {

    public BatteryLevel convert(sdk.device.info.BatteryLevel batteryLevel) {
        switch (batteryLevel) {
            case PERMANENT_POWERED_DEVICE : {
                return BatteryLevel.PERMANENT_POWERED_DEVICE;
            }
            case LEVEL_CRITICAL : {
                return BatteryLevel.LEVEL_CRITICAL;
            }
            case LEVEL_LOW : {
                return BatteryLevel.LEVEL_LOW;
            }
            case LEVEL_NA : {
                return BatteryLevel.LEVEL_NA;
            }
            case LEVEL_OK : {
                return BatteryLevel.LEVEL_OK;
            }
            case LEVEL_VERY_LOW : {
                return BatteryLevel.LEVEL_VERY_LOW;
            }
        }
        // Reached only by an SDK constant not matched above; a null argument never gets here,
        // because switching on a null enum throws NullPointerException.
        throw new IllegalArgumentException("illegal battery level " + batteryLevel);
    }
}
