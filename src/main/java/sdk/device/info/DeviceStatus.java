/*
 * Snapshot of a device's battery level, role, generation, capabilities, operation flags and
 * passage mode.
 */
package sdk.device.info;

public interface DeviceStatus {

    BatteryLevel getBatteryLevel();
    NodeRole getRole();

    Generation getGeneration();
    Capabilities getCapabilities();

    OperationFlags getOperationFlags();

    PassageMode getPassageMode();
}
