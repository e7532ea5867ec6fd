/*
 * Device role returned by DeviceStatus.getRole: normal, master or offline.
 */
package sdk.device.info;

public enum NodeRole {

    NORMAL,
    MASTER,
    OFFLINE
}
