/*
 * Converts a DeviceInfo to an array of tagged values, one per field, and back again. encodeTags
 * always emits tags 1 through 6 for the required fields, then appends tags 17, 18, 16, 19, 20, 7,
 * 8 and 9 only for the optional fields that are present. Most fields get their bytes from a
 * dedicated byte codec. Tags 5, 7, 8 and 9 take a two-step path: a BidiCodec first maps the object
 * to an Integer, and integerCodec then writes that Integer. Tag 17 nests a whole tagged array, and
 * decodeTags reverses all of this through DeviceInfo.Builder, whose build() rejects input that
 * lacks any required tag.
 */
package app.tlv.model.codec;

import app.codec.BidiCodec;
import app.codec.ByteCodec;
import app.codec.ByteEncoder;
import app.codec.error.CodecException;
import app.codec.error.EncodingException;
import app.codec.error.SizeMismatchException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.ValueArrayCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.codec.time.TimestampCodec;
import app.message.FlagBits;
import app.model.BitFlags;
import app.model.DeviceModel;
import app.model.DeviceSettings;
import app.model.ExtendedFlags;
import app.model.FlagSet;
import app.model.MacAddress;
import app.model.ShortCode;
import app.region.RegionInfo;
import app.region.codec.ResponseFactory;
import app.schedule.ScheduleConfig;
import app.schedule.codec.ScheduleConfigCodec;
import app.tlv.model2.DeviceInfo;
import app.tlv.model2.Uint16;
import app.tzdata.bytes.Block;
import app.tzdata.hex.HexCodec;
import app.value.PinLabel;
import app.value.codec.PinLabelCodec;
import app.wire.types.UInt16Codec;
import app.wire.types.UInt32Codec;
import codec.frame.DeviceKindCodec;
import codec.frame.ExtendedWordCodec;
import codec.frame.FlagsCodec;
import codec.frame.ModeWordCodec;
import codec.frame.RefCodec;
import lombok.SneakyThrows;
import protocol.codec2.AsciiIdCodec;
import wire.primitives.UInt32;

import java.util.ArrayList;
import java.util.List;

public final class DeviceInfoCodec implements ValueArrayCodec<DeviceInfo> {
    
    @Override
    public final DeviceInfo decode(TaggedValue[] arr) { return this.decodeTags(arr); }
    
    @Override
    public final TaggedValue[] encode(DeviceInfo obj) throws CodecException { return this.encodeTags(obj); }
    
    public DeviceInfoCodec() { }
    
    /**
     * Writes tag 4, the device capability bits carried as a Long, and reads them back so
     * decodeTags can wrap them in BitFlags.
     */
    protected final UInt32Codec longCodec = new UInt32Codec();
    /**
     * Shared writer and reader for the Integer payloads of tags 1, 5, 7, 8 and 9; only tag 1 is
     * written directly, the others pass through one of the BidiCodec mappings.
     */
    protected final UInt16Codec integerCodec = new UInt16Codec();
    /**
     * Each BidiCodec here maps its model type to the Integer that integerCodec stores:
     * optionMapper for tag 7, uptimeCodec for tag 8, systemStateCodec for tag 5 and
     * channelTypeCodec for tag 9.
     */
    protected final BidiCodec<DeviceModel, Integer> optionMapper = new DeviceKindCodec();
    /**
     * Each plain byte codec owns one tag: firmwareCodec tag 2, uint16Codec tag 6, securityCodec
     * tag 20, userDefaultsCodec tag 3, displayCodec tag 16, regionCodec tag 19 and identityCodec
     * tag 18.
     */
    protected final ByteCodec<ShortCode> firmwareCodec = new AsciiIdCodec();
    protected final ByteCodec<Uint16> uint16Codec = new Uint16Codec();
    protected final ByteCodec<MacAddress> securityCodec = new RefCodec();
    protected final ByteCodec<FlagBits> userDefaultsCodec = new FlagBitsCodec();
    protected final BidiCodec<ExtendedFlags, Integer> uptimeCodec = new ModeWordCodec();
    protected final BidiCodec<DeviceSettings, Integer> systemStateCodec = new ExtendedWordCodec();
    protected final BidiCodec<FlagSet, Integer> channelTypeCodec = new FlagsCodec();
    protected final ByteCodec<ScheduleConfig> displayCodec = new ScheduleConfigCodec();
    protected final ByteCodec<RegionInfo> regionCodec = new ResponseFactory();
    protected final ByteCodec<UInt32> identityCodec = new TimestampCodec();
    /**
     * extendedCodec turns a PinLabel into its own tagged array, and elementArrayCodec packs that
     * array into the bytes of tag 17 and unpacks it on decode.
     */
    protected final ValueArrayCodec<PinLabel> extendedCodec = new PinLabelCodec();
    protected final TaggedArrayCodec elementArrayCodec = new ArrayCodecImpl();
    
    /**
     * Runs one encoder and wraps its bytes under the given tag. A CodecException from the encoder
     * is rethrown as an EncodingException whose message names the tag as formatted by
     * HexCodec.formatTag, with the original kept as the cause.
     */
    private static <V> TaggedValue encodeTagged(int tag, ByteEncoder<V> codec, final V value)
    throws EncodingException {
        
        final byte[] data;
        try {
            data = codec.encode(value);
        } catch (CodecException ce) {
            throw new EncodingException("failed to encode tag: ".concat(HexCodec.formatTag(tag)), ce);
        }
        final Block bdata = Block.of(data);
        return new TaggedValue(tag, bdata);
    }
    
    private TaggedValue encodeFeatureLevel(Uint16 featureLevel) throws EncodingException {
        return encodeTagged(6, this.uint16Codec, featureLevel);
    }
    
    private Uint16 decodeFeatureLevel(Block featureLevel) throws CodecException {
        return this.uint16Codec.fromBuffer(featureLevel);
    }
    
    private TaggedValue encodeSecurityInfo(MacAddress securityInfo) throws EncodingException {
        return encodeTagged(20, this.securityCodec, securityInfo);
    }
    
    private MacAddress decodeSecurityInfo(Block securityInfo) throws CodecException {
        return this.securityCodec.fromBuffer(securityInfo);
    }
    
    private TaggedValue encodeFirmwareInfo(ShortCode firmwareInfo) throws EncodingException {
        return encodeTagged(2, this.firmwareCodec, firmwareInfo);
    }
    
    private ShortCode decodeFirmwareInfo(Block firmwareInfo) throws CodecException {
        return this.firmwareCodec.fromBuffer(firmwareInfo);
    }
    
    private TaggedValue encodeUserDefaults(FlagBits userDefaults) throws EncodingException {
        return encodeTagged(3, this.userDefaultsCodec, userDefaults);
    }
    
    private FlagBits decodeUserDefaults(Block userDefaults) throws CodecException {
        return this.userDefaultsCodec.fromBuffer(userDefaults);
    }
    
    private TaggedValue encodeDisplayInfo(ScheduleConfig displayInfo) throws EncodingException {
        return encodeTagged(16, this.displayCodec, displayInfo);
    }
    
    private ScheduleConfig decodeDisplayInfo(Block displayInfo) throws CodecException {
        return this.displayCodec.fromBuffer(displayInfo);
    }
    
    private TaggedValue encodeRegionInfo(RegionInfo regionInfo) throws EncodingException {
        return encodeTagged(19, this.regionCodec, regionInfo);
    }
    
    private RegionInfo decodeRegionInfo(Block regionInfo) throws CodecException {
        return this.regionCodec.fromBuffer(regionInfo);
    }
    
    /**
     * Tag 17 is encoded in two stages. A failure in the first stage, where extendedCodec builds
     * the inner array, is reported under tag 17 here, because encodeTagged only sees the second
     * stage, where elementArrayCodec serialises the array.
     */
    private TaggedValue encodeExtendedInfo(PinLabel extendedInfo) throws EncodingException {
        final TaggedValue[] v;
        try {
            v = this.extendedCodec.encode(extendedInfo);
        } catch (CodecException ce) {
            throw new EncodingException("failed to encode tag: ".concat(HexCodec.formatTag(17)), ce);
        }
        return encodeTagged(17, this.elementArrayCodec, v);
    }
    
    private PinLabel decodeExtendedInfo(TaggedValue[] extendedInfo) throws CodecException {
        return this.extendedCodec.decode(extendedInfo);
    }
    
    /**
     * This mapping step also catches RuntimeException, so an unchecked failure of optionMapper
     * also surfaces as an EncodingException for tag 7; the mappings for tags 5, 8 and 9 convert
     * only CodecException.
     */
    private TaggedValue encodeDeviceModel(DeviceModel optionSet) throws EncodingException {
        final Integer v;
        try {
            v = this.optionMapper.encode(optionSet);
        } catch (CodecException | RuntimeException ce) {
            throw new EncodingException("failed to encode tag: ".concat(HexCodec.formatTag(7)), ce);
        }
        return encodeTagged(7, this.integerCodec, v);
    }
    
    private DeviceModel decodeDeviceModel(Integer optionSet) throws CodecException {
        return this.optionMapper.decode(optionSet);
    }
    
    private TaggedValue encodeExtendedFlags(ExtendedFlags uptime) throws EncodingException {
        final Integer v;
        try {
            v = this.uptimeCodec.encode(uptime);
        } catch (CodecException ce) {
            throw new EncodingException("failed to encode tag: ".concat(HexCodec.formatTag(8)), ce);
        }
        return encodeTagged(8, this.integerCodec, v);
    }
    
    private ExtendedFlags decodeExtendedFlags(Integer uptime) throws CodecException {
        return this.uptimeCodec.decode(uptime);
    }
    
    private TaggedValue encodeDeviceSettings(DeviceSettings systemState) throws EncodingException {
        final Integer v;
        try {
            v = this.systemStateCodec.encode(systemState);
        } catch (CodecException ce) {
            throw new EncodingException("failed to encode tag: ".concat(HexCodec.formatTag(5)), ce);
        }
        return encodeTagged(5, this.integerCodec, v);
    }
    
    private DeviceSettings decodeDeviceSettings(Integer systemState) throws CodecException {
        return this.systemStateCodec.decode(systemState);
    }
    
    private TaggedValue encodeFlagSet(FlagSet channelType) throws EncodingException {
        final Integer v;
        try {
            v = this.channelTypeCodec.encode(channelType);
        } catch (CodecException ce) {
            throw new EncodingException("failed to encode tag: ".concat(HexCodec.formatTag(9)), ce);
        }
        return encodeTagged(9, this.integerCodec, v);
    }
    
    private FlagSet decodeFlagSet(Integer channelType) throws CodecException {
        return this.channelTypeCodec.decode(channelType);
    }
    
    /**
     * A null argument is rejected before the try, so it stays an IllegalArgumentException. Every
     * other RuntimeException raised while reading fields or encoding becomes a CodecException, for
     * example a NullPointerException when getDeviceCapabilities() returns null.
     */
    private TaggedValue[] encodeTags(DeviceInfo obj) throws CodecException {
        
        if (obj == null)
            throw new IllegalArgumentException("'null' argument");
        
        try {
            
            // The output order is simply the order of the add calls below; decodeTags does not
            // depend on that order.
            final List<TaggedValue> accu = new ArrayList<TaggedValue>();
            // The builder keeps maxPayloadSize within 0..0xFFFF, so it fits the two-byte integer
            // codec and needs no mapping step.
            accu.add(encodeTagged(1, this.integerCodec, obj.getMaxPayloadSize()));
            accu.add(encodeFirmwareInfo(obj.getFirmwareInfo()));
            accu.add(encodeUserDefaults(obj.getUserDefaults()));
            // Capabilities are stored as their raw bit word, a Long that the UInt32 codec writes
            // under tag 4.
            final Long dc = obj.getDeviceCapabilities().getBits();
            accu.add(encodeTagged(4, this.longCodec, dc));
            accu.add(encodeDeviceSettings(obj.getSystemState()));
            accu.add(encodeFeatureLevel(obj.getFeatureLevel()));
            
            // Each optional field is emitted only when its has* check finds it non-null, so an
            // absent field leaves no tag at all rather than an empty value.
            if (obj.hasExtendedInfo()) {
                final PinLabel extendedInfo = obj.getExtendedInfo();
                
                final TaggedValue element = encodeExtendedInfo(extendedInfo);
                
                accu.add(element);
            }
            
            if (obj.hasIdentity()) {
                final UInt32 receiverId = obj.getIdentity();
                
                accu.add(encodeTagged(18, this.identityCodec, receiverId));
            }
            
            if (obj.hasDisplayInfo()) {
                final ScheduleConfig displayInfo = obj.getDisplayInfo();
                
                accu.add(encodeDisplayInfo(displayInfo));
            }
            
            if (obj.hasRegionInfo()) {
                final RegionInfo regionInfo = obj.getRegionInfo();
                
                accu.add(encodeRegionInfo(regionInfo));
            }
            
            if (obj.hasSecurityInfo()) {
                final MacAddress securityInfo = obj.getSecurityInfo();
                
                accu.add(encodeSecurityInfo(securityInfo));
            }
            
            if (obj.hasOptionSet()) {
                final DeviceModel optionSet = obj.getOptionSet();
                
                accu.add(encodeDeviceModel(optionSet));
            }
            
            if (obj.hasUptime()) {
                final ExtendedFlags uptime = obj.getUptime();
                
                accu.add(encodeExtendedFlags(uptime));
            }
            
            if (obj.hasChannelType()) {
                final FlagSet channelType = obj.getChannelType();
                
                accu.add(encodeFlagSet(channelType));
            }
            
            return accu.toArray(new TaggedValue[accu.size()]);
        } catch (RuntimeException re) {
            throw new CodecException("internal encoding error", re);
        }
    }
    
    @SneakyThrows
    private DeviceInfo decodeTags(TaggedValue[] input) {
        
        if (input == null)
            throw new IllegalArgumentException("'null' argument");
        
        final DeviceInfo.Builder builder = new DeviceInfo.Builder();
        
        int index = 0;
        // Elements are applied in array order. A tag that appears twice overwrites the earlier
        // value in the builder, and a tag with no case below is skipped without error.
        while (index < input.length) {
            final TaggedValue src = input[index];
            
            // A null element stops decoding with an EncodingException that names its index, so a
            // null at index 3 gives "'null' elemement at index: 3".
            if (src == null)
                throw new EncodingException("'null' elemement at index: ".concat(String.valueOf(index)));
            
            try {
                final Integer rawValue, rawChannelType;
                final Block srcData;
                final Long rawCapabilities;
                
                srcData = src.getValue();
                switch (src.getTag()) {
                    // Tag 5 is decoded in two steps: integerCodec reads the Integer, then
                    // systemStateCodec maps it to DeviceSettings; tags 8 and 9 follow the same
                    // path with their own mappers.
                    case 5:
                        rawValue = (Integer) this.integerCodec.fromBuffer(srcData);
                         final DeviceSettings systemState = this.decodeDeviceSettings(rawValue);
                        builder.setSystemState(systemState);
                        break;
                    // The Long read here is wrapped in BitFlags, the same bit word that encodeTags
                    // reads back through getBits().
                    case 4:
                        rawCapabilities = (Long) this.longCodec.fromBuffer(srcData);
                        final BitFlags deviceCapabilities = new BitFlags(rawCapabilities);
                        builder.setDeviceCapabilities(deviceCapabilities);
                        break;
                    case 6:
                        final Uint16 featureLevel = this.decodeFeatureLevel(srcData);
                        builder.setFeatureLevel(featureLevel);
                        break;
                    case 16:
                        final ScheduleConfig displayInfo = this.decodeDisplayInfo(srcData);
                        builder.setDisplayInfo(displayInfo);
                        break;
                    // setMaxPayloadSize throws IllegalArgumentException for values outside
                    // 0..0xFFFF; the handler below catches it and reports it as a decode failure
                    // for tag 1.
                    case 1:
                        final Integer maxPayloadSize = (Integer) this.integerCodec.fromBuffer(srcData);
                        builder.setMaxPayloadSize(maxPayloadSize);
                        break;
                    case 20:
                        final MacAddress securityInfo = this.decodeSecurityInfo(srcData);
                        builder.setSecurityInfo(securityInfo);
                        break;
                    case 2:
                        final ShortCode firmwareInfo = this.decodeFirmwareInfo(srcData);
                        builder.setFirmwareInfo(firmwareInfo);
                        break;
                    // An EncodingException thrown while reading or mapping tag 7 is swallowed, so
                    // the element is dropped and optionSet stays unset. Because optionSet is
                    // optional, build() still succeeds. Any other exception from this step reaches
                    // the outer handlers.
                    case 7:
                        try {
                            final Integer receiverOptions = (Integer) this.integerCodec.fromBuffer(srcData);
                            final DeviceModel optionSet = this.decodeDeviceModel(receiverOptions);
                            builder.setOptionSet(optionSet);
                        } catch (EncodingException ee) {
                            /* IGNORED */
                        }
                        break;
                    case 9:
                        rawChannelType = (Integer) this.integerCodec.fromBuffer(srcData);
                        final FlagSet channelType = this.decodeFlagSet(rawChannelType);
                        builder.setChannelType(channelType);
                        break;
                    case 8:
                        rawValue = (Integer) this.integerCodec.fromBuffer(srcData);
                        final ExtendedFlags uptime = this.decodeExtendedFlags(rawValue);
                        builder.setUptime(uptime);
                        break;
                    case 19:
                        final RegionInfo regionInfo = this.decodeRegionInfo(srcData);
                        builder.setRegionInfo(regionInfo);
                        break;
                    // Tag 17 holds a nested tagged array: elementArrayCodec splits the bytes into
                    // elements, and extendedCodec turns those elements into a PinLabel.
                    case 17:
                        final TaggedValue[] values = this.elementArrayCodec.fromBuffer(srcData);
                        final PinLabel extendedInfo = this.decodeExtendedInfo(values);
                        builder.setExtendedInfo(extendedInfo);
                        break;
                    case 18:
                        final UInt32 identity = this.identityCodec.fromBuffer(srcData);
                        builder.setIdentity(identity);
                        break;
                    case 3:
                        final FlagBits userDefaults = this.decodeUserDefaults(srcData);
                        builder.setUserDefaults(userDefaults);
                        break;
                }
            } catch (CodecException ce) {
                throw new EncodingException("failed to decode element, tag: "
                        .concat(HexCodec.formatTag(src.getTag())).concat(", index: ")
                        .concat(String.valueOf(index)), ce);
            } catch (RuntimeException re) {
                throw new EncodingException("failed to decode element, tag: "
                        .concat(HexCodec.formatTag(src.getTag())).concat(", index: ")
                        .concat(String.valueOf(index)), re);
            }
            
            index++;
        }
        
        // build() signals a missing required field with IllegalStateException, which becomes a
        // SizeMismatchException carrying the same message. For example, input without tag 6 ends
        // as "incomplete TLV - 'featureLevel' not set".
        try {
            return builder.build();
        } catch (IllegalStateException ie) {
            throw new SizeMismatchException("incomplete TLV - ".concat(ie.getMessage()), ie);
        }
    }
}
