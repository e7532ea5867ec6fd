/*
 * Holds one shared, eagerly built instance of each converter in the package and hands them out
 * through getters. Converters that need other converters receive the registry and look them up
 * through it rather than building their own.
 */
package it.evverel.modules.argosdk.react.converter.impl;

public class ConverterRegistry {

    /**
     * Created during class initialization, so getInstance never returns null and every converter
     * already exists before first use.
     */
    private static final ConverterRegistry INSTANCE = new ConverterRegistry();

    private BatteryPercentageConverter batteryPercentageConverter;
    private DeviceTypeConverter deviceTypeConverter;
    private BatteryLevelConverter batteryLevelConverter;
    private DeviceStatusConverter deviceStatusConverter;
    private DeviceConverter deviceConverter;

    /**
     * The three converters with no dependencies are built first; the two device converters only
     * store the registry here and call its getters later inside convert, when all fields are set.
     */
    private ConverterRegistry() {
        this.batteryPercentageConverter = new BatteryPercentageConverter();
        this.deviceTypeConverter = new DeviceTypeConverter();
        this.batteryLevelConverter = new BatteryLevelConverter();
        this.deviceStatusConverter = new DeviceStatusConverter(this);
        this.deviceConverter = new DeviceConverter(this);
    }

    public static ConverterRegistry getInstance() {
        return INSTANCE;
    }

    public DeviceConverter getDeviceConverter() {
        return deviceConverter;
    }

    public DeviceStatusConverter getDeviceStatusConverter() {
        return deviceStatusConverter;
    }

    public BatteryLevelConverter getBatteryLevelConverter() {
        return batteryLevelConverter;
    }

    public BatteryPercentageConverter getBatteryPercentageConverter() {
        return batteryPercentageConverter;
    }

    public DeviceTypeConverter getDeviceTypeConverter() {
        return deviceTypeConverter;
    }
}
