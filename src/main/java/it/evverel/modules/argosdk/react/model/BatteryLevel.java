/*
 * Battery levels sent to JavaScript, each carrying the integer code that DeviceState stores and
 * emits; the codes do not follow declaration order.
 */
package it.evverel.modules.argosdk.react.model;

public enum BatteryLevel {

    PERMANENT_POWERED_DEVICE(0),
    LEVEL_NA(1),
    LEVEL_CRITICAL(5),
    LEVEL_VERY_LOW(4),
    LEVEL_LOW(3),
    LEVEL_OK(2);

    public final int level;

    BatteryLevel(int level) {
        this.level = level;
    }
}
