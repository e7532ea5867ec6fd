/*
 * Maps SDK device models to the module's DeviceType, keeping most names and renaming two:
 * STYLOS_KD becomes STYLOS_DISPLAY and STYLOS_LED becomes STYLOS.
 */
package it.evverel.modules.argosdk.react.converter.impl;

import sdk.device.info.DeviceModel;
import it.evverel.modules.argosdk.react.converter.Converter;
import it.evverel.modules.argosdk.react.model.DeviceType;

public class DeviceTypeConverter implements Converter<DeviceType, DeviceModel> {
    public DeviceType convert(DeviceModel deviceModel) {
        switch (deviceModel) {
            case X1R_EVO:
                return DeviceType.X1REVO;
            case LOCKER: {
                return DeviceType.LOCKER;
            }
            case ARIES: {
                return DeviceType.ARIES;
            }
            case LIBRA: {
                return DeviceType.LIBRA;
            }
            case SMART_RELAY: {
                return DeviceType.SMART_RELAY;
            }
            case STYLOS_KD: {
                return DeviceType.STYLOS_DISPLAY;
            }
            case STYLOS_LED: {
                return DeviceType.STYLOS;
            }
        }
        // Unlisted models yield null rather than an exception; DeviceState writes a null type as
        // an empty string.
        return null;
    }
}
