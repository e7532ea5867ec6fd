/*
 * Builds a DeviceState from the DeviceDescriptor that device update listeners receive. It follows
 * the same steps as DeviceConverter, but takes the name, address and rssi from the descriptor
 * itself and reads battery, role and flags from its device info.
 */
package it.evverel.modules.argosdk.react.converter.impl;

import sdk.device.info.NodeRole;
import sdk.error.DeviceDescriptor;
import it.evverel.modules.argosdk.react.converter.Converter;
import it.evverel.modules.argosdk.react.model.BatteryLevel;
import it.evverel.modules.argosdk.react.model.DeviceState;
import it.evverel.modules.argosdk.react.model.DeviceType;

public class DeviceStatusConverter implements Converter<DeviceState, DeviceDescriptor> {
    private ConverterRegistry factory;

    public DeviceStatusConverter(ConverterRegistry factory) {
        this.factory = factory;
    }

    public DeviceState convert(DeviceDescriptor descriptor) {
        // Both battery conversions run before the builder exists, so an unmatched battery constant
        // throws IllegalArgumentException before any field is set.
        int batteryPercentage = factory.getBatteryPercentageConverter().convert(descriptor.getDeviceInfo().getBatteryLevel());
        BatteryLevel batteryLevel = factory.getBatteryLevelConverter().convert(descriptor.getDeviceInfo().getBatteryLevel());
        DeviceType deviceType = factory.getDeviceTypeConverter().convert(descriptor.getModel());
        DeviceState.Builder builder = new DeviceState.Builder();
        builder.setName(descriptor.getName());
        builder.setMacAddress(descriptor.getImage().getDigest());
        builder.setBatteryLevel(batteryLevel);
        builder.setBatteryPercentage(batteryPercentage);
        builder.setRssi(descriptor.getSlot());
        builder.setDeviceType(deviceType);
        builder.setMasterState(descriptor.getDeviceInfo().getRole().equals(NodeRole.MASTER));
        builder.setPrivacyOperation(descriptor.getDeviceInfo().getOperationFlags().isPrivacyEnabled());
        builder.setVipOperation(descriptor.getDeviceInfo().getOperationFlags().isVipEnabled());
        builder.setOfficeOperation(descriptor.getDeviceInfo().getPassageMode().isEnabled());
        builder.setOfflineState(descriptor.getDeviceInfo().getOperationFlags().isOfflineEnabled());
        // Feature level is fixed at zero here, where DeviceConverter reads it from the transport.
        builder.setFeatureLevel(0);
        // firmwareVersion stays null on this path too and becomes an empty string in
        // toWritableMap.
        return builder.build();
    }
}
