/*
 * Used by both device converters to fill the percentage field, reading the same SDK value that the
 * level converter turns into the level enum.
 */
package it.evverel.modules.argosdk.react.converter.impl;

import it.evverel.modules.argosdk.react.converter.Backward;

/**
 *
 * Maps a battery level to an approximate percentage, -1 when the level is not available.
 *
 */
public class BatteryPercentageConverter implements Backward<sdk.device.info.BatteryLevel, Integer> {

    public Integer convert(sdk.device.info.BatteryLevel detBatteryLevel) {
        switch (detBatteryLevel) {
            // A permanently powered device falls through to the LEVEL_OK case, so it reports 100
            // like a full battery.
            case PERMANENT_POWERED_DEVICE:
            case LEVEL_OK: {
                return 100;
            }
            case LEVEL_LOW: {
                return 50;
            }
            case LEVEL_VERY_LOW: {
                return 25;
            }
            case LEVEL_CRITICAL: {
                return 0;
            }
            case LEVEL_NA: {
                return -1;
            }
            // Only an SDK constant not listed above lands here; a null argument throws
            // NullPointerException at the switch instead.
            default: {
                throw new IllegalArgumentException("invalid battery level " + detBatteryLevel);
            }
        }
    }
}
