/*
 * Builds a DeviceState snapshot from a connected device's context. Battery, role and flags come
 * from the context's listener, the type from its model, the address from the request digest, the
 * feature level from the transport, and the name from a record read through the session.
 */
package it.evverel.modules.argosdk.react.converter.impl;

import lockservice.client.android.bluetooth.sdk.core.ArgoLockService;
import sdk.device.info.NodeRole;
import sdk.model.DeviceContext;
import it.evverel.modules.argosdk.react.converter.Converter;
import it.evverel.modules.argosdk.react.model.BatteryLevel;
import it.evverel.modules.argosdk.react.model.DeviceState;
import it.evverel.modules.argosdk.react.model.DeviceType;

public class DeviceConverter implements Converter<DeviceState, DeviceContext> {

    private ConverterRegistry factory;

    public DeviceConverter(ConverterRegistry factory) {
        this.factory = factory;
    }

    public DeviceState convert(DeviceContext deviceContext) {
        // The same SDK battery value feeds two converters, one for the percentage and one for the
        // level enum; either throws IllegalArgumentException on an unmatched constant, and that
        // exception leaves convert.
        int batteryPercentage = factory.getBatteryPercentageConverter().convert(deviceContext.getListener().getBatteryLevel());
        BatteryLevel batteryLevel = factory.getBatteryLevelConverter().convert(deviceContext.getListener().getBatteryLevel());
        // Null for an unmatched model; DeviceState then emits an empty deviceType string.
        DeviceType deviceType = factory.getDeviceTypeConverter().convert(deviceContext.getDeviceModel());
        DeviceState.Builder builder = new DeviceState.Builder();
        builder.setMacAddress(deviceContext.getRequest().getDigest());
        builder.setBatteryLevel(batteryLevel);
        builder.setBatteryPercentage(batteryPercentage);
        // Rssi is fixed at zero on this path, whereas DeviceStatusConverter takes it from the
        // descriptor's slot.
        builder.setRssi(0);
        builder.setDeviceType(deviceType);
        builder.setMasterState(deviceContext.getListener().getRole().equals(NodeRole.MASTER));
        builder.setPrivacyOperation(deviceContext.getListener().getOperationFlags().isPrivacyEnabled());
        builder.setVipOperation(deviceContext.getListener().getOperationFlags().isVipEnabled());
        builder.setOfficeOperation(deviceContext.getListener().getPassageMode().isEnabled());
        builder.setOfflineState(deviceContext.getListener().getOperationFlags().isOfflineEnabled());
        builder.setFeatureLevel(deviceContext.getTransport().getFeatureLevel());
        // name is read from attribute 258; falls back to an empty name on any failure
        try {
            String deviceName = deviceContext.getSession().readRecord(ArgoLockService.DEVICE_NAME).getSetting().getLabel();
            builder.setName(deviceName);
        } catch (Exception ex) {
            builder.setName("");
        }
        // firmwareVersion is never set, so it stays null and toWritableMap writes it as an empty
        // string.
        return builder.build();
    }
}
