/*
 * Holds one device's state as filled in by a Builder and turns it into a React Native WritableMap
 * for events sent to JavaScript. Converters set fields on the Builder one at a time and call
 * build, which copies every field; toWritableMap then writes each field under a key of the same
 * name, replacing null strings and a null type with empty strings.
 */
package it.evverel.modules.argosdk.react.model;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class DeviceState {

    String name;
    String firmwareVersion;
    String macAddress;
    /**
     * Stores the BatteryLevel code, not the enum, so JavaScript receives for example 5 for
     * LEVEL_CRITICAL.
     */
    int batteryLevel;
    int batteryPercentage;
    int rssi;
    DeviceType deviceType;
    boolean masterState;
    boolean privacyOperation;
    boolean vipOperation;
    boolean officeOperation;
    boolean offlineState;
    int featureLevel;

    /**
     * Copies the builder's current values, so setter calls made on the builder after build do not
     * change a state that has already been built.
     */
    private DeviceState(Builder builder) {
        name = builder.name;
        firmwareVersion = builder.firmwareVersion;
        macAddress = builder.macAddress;
        batteryLevel = builder.batteryLevel;
        batteryPercentage = builder.batteryPercentage;
        rssi = builder.rssi;
        deviceType = builder.deviceType;
        masterState = builder.masterState;
        privacyOperation = builder.privacyOperation;
        vipOperation = builder.vipOperation;
        officeOperation = builder.officeOperation;
        offlineState = builder.offlineState;
        featureLevel = builder.featureLevel;
    }

    public WritableMap toWritableMap() {
        WritableMap writableMap = new WritableNativeMap();
        // Null strings become empty strings, so the JavaScript side always gets a string under
        // these keys.
        writableMap.putString("name", name == null ? "" : name);
        writableMap.putString("firmwareVersion", firmwareVersion == null ? "" : firmwareVersion);
        writableMap.putString("macAddress", macAddress == null ? "" : macAddress);
        writableMap.putInt("batteryLevel", batteryLevel);
        writableMap.putInt("batteryPercentage", batteryPercentage);
        writableMap.putInt("rssi", rssi);
        // Writes the enum constant name, for example X1REVO, or an empty string when the model was
        // not mapped.
        writableMap.putString("deviceType", deviceType != null ? deviceType.name() : "");
        writableMap.putBoolean("masterState", masterState);
        writableMap.putBoolean("privacyOperation", privacyOperation);
        writableMap.putBoolean("vipOperation", vipOperation);
        writableMap.putBoolean("officeOperation", officeOperation);
        writableMap.putBoolean("offlineState", offlineState);
        writableMap.putInt("featureLevel", this.featureLevel);
        return writableMap;
    }

    /**
     * Unset fields keep Java defaults: null strings, zero ints and false booleans. firmwareVersion
     * has no setter, so states built through this builder always have it null.
     */
    public static final class Builder {

        String name;
        String firmwareVersion;
        String macAddress;
        int batteryLevel;
        int batteryPercentage;
        int rssi;
        DeviceType deviceType;

        boolean masterState;

        boolean privacyOperation;
        boolean vipOperation;
        boolean officeOperation;
        boolean offlineState;
        int featureLevel;

        public Builder setBatteryPercentage(int batteryPercentage) {
            this.batteryPercentage = batteryPercentage;
            return this;
        }

        public Builder setDeviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        /**
         * Reads the level field, so a null argument throws NullPointerException; only the code is
         * kept, for example LEVEL_OK stores 2.
         */
        public Builder setBatteryLevel(BatteryLevel batteryLevel) {
            this.batteryLevel = batteryLevel.level;
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setMasterState(boolean masterState) {
            this.masterState = masterState;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new DeviceState from the values set so
         * far.
         */
        public DeviceState build() {
            return new DeviceState(this);
        }

        public Builder setFeatureLevel(int featureLevel) {
            this.featureLevel = featureLevel;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setOfficeOperation(boolean officeOperation) {
            this.officeOperation = officeOperation;
            return this;
        }

        public Builder setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder setOfflineState(boolean offlineState) {
            this.offlineState = offlineState;
            return this;
        }

        public Builder setPrivacyOperation(boolean privacyOperation) {
            this.privacyOperation = privacyOperation;
            return this;
        }

        public Builder setVipOperation(boolean vipOperation) {
            this.vipOperation = vipOperation;
            return this;
        }
    }

}
