/*
 * Holds the values of a device info record and exposes them through getters; within this class
 * only the nested Builder assigns the fields. Six fields are required: maxPayloadSize,
 * firmwareInfo, userDefaults, deviceCapabilities, systemState and featureLevel, and build() throws
 * IllegalStateException when any of them is missing. The other eight are optional, and each has a
 * has* method that is true when the field is non-null. The builder fills a private scratch
 * instance, and build() copies every field into a new one, so later setter calls on the same
 * builder do not change an object already built.
 */
package app.tlv.model2;

import app.message.FlagBits;
import app.model.BitFlags;
import app.model.DeviceModel;
import app.model.DeviceSettings;
import app.model.ExtendedFlags;
import app.model.FlagSet;
import app.model.MacAddress;
import app.model.ShortCode;
import app.region.RegionInfo;
import app.schedule.ScheduleConfig;
import app.value.PinLabel;
import core.reflect.ReflectiveValue;
import wire.primitives.UInt32;

public final class DeviceInfo extends ReflectiveValue {
    
    private BitFlags deviceCapabilities = null;
    
    public final BitFlags getDeviceCapabilities() { return this.deviceCapabilities; }
    
    private UInt32 identity = null;
    
    public final UInt32 getIdentity() { return this.identity; }
    
    private Uint16 featureLevel = null;
    
    public final Uint16 getFeatureLevel() { return this.featureLevel; }
    
    private ShortCode firmwareInfo = null;
    
    public final ShortCode getFirmwareInfo() { return this.firmwareInfo; }
    
    /**
     * -1 marks the size as unset, since valid values are 0..0xFFFF. build() tests for a negative
     * value instead of null, which an int cannot hold.
     */
    private int maxPayloadSize = -1;
    
    public final int getMaxPayloadSize() { return this.maxPayloadSize; }
    
    private FlagBits userDefaults = null;
    
    public final FlagBits getUserDefaults() { return this.userDefaults; }
    
    private ScheduleConfig displayInfo = null;
    
    public final ScheduleConfig getDisplayInfo() { return this.displayInfo; }
    
    private RegionInfo regionInfo = null;
    
    public final RegionInfo getRegionInfo() { return this.regionInfo; }
    
    private DeviceSettings systemState = null;
    
    public final DeviceSettings getSystemState() { return this.systemState; }
    
    private PinLabel extendedInfo = null;
    
    public final PinLabel getExtendedInfo() { return this.extendedInfo; }
    
    private MacAddress securityInfo = null;
    
    public final MacAddress getSecurityInfo() { return this.securityInfo; }
    
    private DeviceModel optionSet = null;
    
    public final DeviceModel getOptionSet() { return this.optionSet; }
    
    private ExtendedFlags uptime = null;
    
    public final ExtendedFlags getUptime() { return this.uptime; }
    
    private FlagSet channelType = null;
    
    public final FlagSet getChannelType() { return this.channelType; }
    
    /**
     * Presence checks exist only for the eight optional fields; build() guarantees the six
     * required ones are non-null.
     */
    public final boolean hasOptionSet() {
        return (this.optionSet != null);
    }
    
    public final boolean hasSecurityInfo() {
        return (this.securityInfo != null);
    }
    
    public final boolean hasDisplayInfo() {
        return (this.displayInfo != null);
    }
    
    public final boolean hasRegionInfo() {
        return (this.regionInfo != null);
    }
    
    public final boolean hasUptime() {
        return (this.uptime != null);
    }
    
    public final boolean hasChannelType() {
        return (this.channelType != null);
    }
    
    public final boolean hasIdentity() {
        return (this.identity != null);
    }
    
    public final boolean hasExtendedInfo() {
        return (this.extendedInfo != null);
    }
    
    public static final class Builder {
        
        public Builder() { }
        
        /**
         * Scratch instance that receives every setter call; it is never handed out, and build()
         * copies from it.
         */
        private final DeviceInfo target = new DeviceInfo();
        
        /**
         * All setters except setMaxPayloadSize accept null without a check. A null required field
         * is caught only when build() runs, and a null optional field simply reads as absent.
         */
        public final Builder setDeviceCapabilities(BitFlags value) {
            this.target.deviceCapabilities = value;
            return this;
        }
        
        public final Builder setIdentity(UInt32 value) {
            this.target.identity = value;
            return this;
        }
        
        public final Builder setFeatureLevel(Uint16 value) {
            this.target.featureLevel = value;
            return this;
        }
        
        public final Builder setFirmwareInfo(ShortCode value) {
            this.target.firmwareInfo = value;
            return this;
        }
        
        /**
         * Rejects values outside 0..0xFFFF, such as -1 or 65536, so the builder can never store -1
         * and the unset marker stays distinct from every real size.
         */
        public final Builder setMaxPayloadSize(int value) {
            if (value < 0 || value > 0xFFFF)
                throw new IllegalArgumentException("argument out of range (UINT16)");
            this.target.maxPayloadSize = value;
            return this;
        }
        
        public final Builder setUserDefaults(FlagBits value) {
            this.target.userDefaults = value;
            return this;
        }
        
        public final Builder setDisplayInfo(ScheduleConfig value) {
            this.target.displayInfo = value;
            return this;
        }
        
        public final Builder setRegionInfo(RegionInfo value) {
            this.target.regionInfo = value;
            return this;
        }
        
        public final Builder setSystemState(DeviceSettings value) {
            this.target.systemState = value;
            return this;
        }
        
        public final Builder setExtendedInfo(PinLabel value) {
            this.target.extendedInfo = value;
            return this;
        }
        
        public final Builder setSecurityInfo(MacAddress value) {
            this.target.securityInfo = value;
            return this;
        }
        
        public final Builder setOptionSet(DeviceModel value) {
            this.target.optionSet = value;
            return this;
        }
        
        public final Builder setUptime(ExtendedFlags value) {
            this.target.uptime = value;
            return this;
        }
        
        public final Builder setChannelType(FlagSet value) {
            this.target.channelType = value;
            return this;
        }
        
        /**
         * Checks the required fields in a fixed order and throws IllegalStateException naming the
         * first one that is missing; DeviceInfoCodec turns that exception into a
         * SizeMismatchException.
         */
        public final DeviceInfo build() {
            if (this.target.maxPayloadSize < 0)
                throw new IllegalStateException("'maxPayloadSize' not set");
            if (this.target.firmwareInfo == null)
                throw new IllegalStateException("'firmwareInfo' not set");
            if (this.target.userDefaults == null)
                throw new IllegalStateException("'newUserDefaultOptions' not set");
            if (this.target.deviceCapabilities == null)
                throw new IllegalStateException("'deviceCapabilities' not set");
            if (this.target.systemState == null)
                throw new IllegalStateException("'systemState' not set");
            if (this.target.featureLevel == null)
                throw new IllegalStateException("'featureLevel' not set");
            
            // Each call copies the field references into a fresh instance, so one builder can
            // produce several independent results; the referenced field objects themselves are
            // shared.
            final DeviceInfo built = new DeviceInfo();
            
            built.deviceCapabilities = this.target.deviceCapabilities;
            built.identity = this.target.identity;
            built.featureLevel = this.target.featureLevel;
            built.firmwareInfo = this.target.firmwareInfo;
            built.maxPayloadSize = this.target.maxPayloadSize;
            built.userDefaults = this.target.userDefaults;
            built.displayInfo = this.target.displayInfo;
            built.regionInfo = this.target.regionInfo;
            built.systemState = this.target.systemState;
            built.extendedInfo = this.target.extendedInfo;
            built.securityInfo = this.target.securityInfo;
            built.optionSet = this.target.optionSet;
            built.channelType = this.target.channelType;
            built.uptime = this.target.uptime;
            
            return built;
        }
    }
}
