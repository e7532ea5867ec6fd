/*
 * Battery states; by ordinal, LEVEL_CRITICAL through LEVEL_OK run from worst to best.
 */
package sdk.device.info;

public enum BatteryLevel {

    PERMANENT_POWERED_DEVICE,
    LEVEL_NA, // No data
    LEVEL_CRITICAL,
    LEVEL_VERY_LOW,
    LEVEL_LOW,
    LEVEL_OK,
}
