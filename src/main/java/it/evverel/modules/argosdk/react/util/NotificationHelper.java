/*
 * Static helpers that pick the operating mode and the credential filter for a device.
 */
package it.evverel.modules.argosdk.react.util;

import sdk.api.Device;
import sdk.device.credential.CredentialFilter;
import sdk.device.info.OperatingMode;
import sdk.model.DeviceContext;

public class NotificationHelper {

    public static OperatingMode getNotificationType(DeviceContext deviceContext) {
        // Returns NORMAL for every context, including null, without reading it.
        return OperatingMode.NORMAL;
    }

    /**
     * Builds the credential filter for the device; fingerprint is allowed only in offline mode.
     */
    public static CredentialFilter buildSettings(Device device, DeviceContext deviceContext) {
        // A null context counts as not offline, and the short-circuit keeps its listener from
        // being read.
        boolean isOfflineMode = deviceContext != null && deviceContext.getListener().getOperationFlags().isOfflineEnabled();
        CredentialFilter.FilterBuilder filterBuilder = device.getState().getOptionsBuilder();
        filterBuilder.setAllowRfid(true);
        filterBuilder.setAllowPin(true);
        // RFID and PIN are always allowed; fingerprint follows the offline flag computed above.
        filterBuilder.setAllowFingerprint(isOfflineMode);
        return filterBuilder.build();
    }
}
