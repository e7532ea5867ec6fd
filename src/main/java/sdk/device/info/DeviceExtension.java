/*
 * Extension type that declares no members for implementers to provide.
 */
package sdk.device.info;

public interface DeviceExtension {
}
