/*
 * Answers each request by its kind from an in-memory parameter table seeded with four entries in
 * insertion order. Any exception, an unknown kind, or a write to a key not in the table gets
 * status 2, while reading an unknown key gets the OPCODE_7 value. Listing and fetching read a
 * big-endian 16-bit index and count first, and clamp that page to the table's size, so a page past
 * the end comes back empty.
 */
package standin.lock;

import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.codec2.BlockCodecImpl;
import app.codec.buffer.DataBuffer;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.buffer.impl.ByteSourceBuffer;
import app.model.BitFlags;
import app.model.ShortCode;
import app.message.FlagBits;
import app.tlv.codec.KeyTlvCodec;
import app.tlv.codec.PickerParamCodec;
import app.tlv.codec.PlainValueCodec;
import app.tlv.model.codec.DeviceInfoCodec;
import app.tlv.model.codec.TagSetCodec;
import app.tlv.model2.DeviceInfo;
import app.tlv.model2.TagSet;
import app.tlv.model2.Uint16;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.wire.message.ExtendedPacket;
import app.wire.message.Header;
import app.wire.message.Opcode;
import app.wire.message.TimedPacket;
import lockservice.client.android.bluetooth.sdk.core.ArgoLockService;
import app.wire.model.codec.PasswordCodec;
import codec.frame.DeviceKindCodec;
import codec.frame.ExtendedWordCodec;
import client.factory.ChannelProviderImpl;
import protocol.tag.Label;
import wire.attributes.Attribute;
import wire.attributes.AttributeArray;
import wire.attributes.IndexedData;
import wire.attributes.KeyedValue;
import wire.attributes.TextValue;
import wire.attributes.TypedKey;
import wire.attributes.UInt16;
import wire.attributes.UInt8;
import wire.attributes.UInt8Flags;
import wire.attributes.Value;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for a lock's command side (the lock is a device and is not rebuilt): it answers the
 * SDK's requests from the state it keeps, decoding and encoding with the project's own codecs.
 */
public final class LockCommands implements Function<TimedPacket, ExtendedPacket> {
    /** The status a refused master-password login gets (AuthenticateTask: login refused). */
    public static final int LOGIN_REFUSED = 105;
    private static final ByteOrder ORDER = ByteOrder.BIG_ENDIAN;

    private final String masterPassword;
    private final int model;
    private final int settings;
    private final int featureLevel;
    private final Map<Integer, Attribute> parameters = new LinkedHashMap<>();
    private final ArrayCodecImpl tlvs = new ArrayCodecImpl();
    private volatile Block zoneData;
    private volatile int opened;

    /**
     * @param model the model word (0xF00n) and settings word (0xE...) the device info reports
     */
    public LockCommands(String name, String masterPassword, int model, int settings) {
        this(name, masterPassword, model, settings, 3);
    }

    /**
     * @param featureLevel what the lock supports; from 4 on the SDK reads parameters by key
     */
    public LockCommands(String name, String masterPassword, int model, int settings, int featureLevel) {
        this.featureLevel = featureLevel;
        this.masterPassword = masterPassword;
        this.model = model;
        this.settings = settings;
        put(ArgoLockService.DEVICE_NAME, Value.ofTextAlt(TextValue.encodePadded(name, 16)));
        put(ArgoLockService.DEVICE_NAME_LOCK, Value.ofBooleanAlt(false));
        put(ArgoLockService.OEM_PASSWORD_ENABLED, Value.ofBooleanAlt(false));
        put(ArgoLockService.OEM_PASSWORD, Value.ofTextAlt(TextValue.encodePadded("", 16)));
    }

    private void put(int key, Value value) {
        parameters.put(key, new Attribute.Builder().setKey(new UInt16(key)).setGroup(new UInt8(0))
            .setFlags(new UInt8Flags(1)).setCurrentValue(value).build());
    }

    /** The time-zone bytes sent with the last device-info request, or null. */
    public Block getZoneData() {
        return zoneData;
    }

    /** How often the door was opened. */
    public int getOpened() {
        return opened;
    }

    /** A parameter's current value. */
    public Value getParameter(int key) {
        return parameters.get(key).getCurrentValue();
    }

    @Override
    public ExtendedPacket apply(TimedPacket request) {
        int status = 0;
        Block payload = Block.EMPTY;
        try {
            int kind = request.getKind().getValue();
            if (kind == ChannelProviderImpl.DEVICE_INFO.getValue()) {
                TagSet query = new TagSetCodec().decode(tlvs.fromBuffer(request.getPayload()));
                if (query.hasPayload()) {
                    zoneData = query.getPayload().getData();
                }
                payload = Block.wrap(tlvs.encode(new DeviceInfoCodec().encode(deviceInfo())));
            } else if (kind == ChannelProviderImpl.LOGIN.getValue()) {
                Label login = (Label) new PasswordCodec().decode(tlvs.fromBuffer(request.getPayload())[0]);
                String given = new String(login.getText().toArray(), StandardCharsets.UTF_8).trim();
                if (!masterPassword.equals(given)) {
                    status = LOGIN_REFUSED;
                }
            } else if (kind == ChannelProviderImpl.OPEN.getValue()) {
                opened++;
            } else if (kind == ChannelProviderImpl.FETCH.getValue()) {
                payload = fetch(new ByteSourceBuffer(request.getPayload()));
            } else if (kind == ChannelProviderImpl.READ.getValue()) {
                TypedKey key = new KeyTlvCodec().decode(tlvs.fromBuffer(request.getPayload())[0]);
                Attribute attribute = parameters.get(key.getKey().getValue());
                if (attribute == null) {
                    status = Opcode.OPCODE_7.getValue();
                } else {
                    payload = Block.wrap(tlvs.encode(new TaggedValue[] {new PickerParamCodec().encode(attribute)}));
                }
            } else if (kind == ChannelProviderImpl.LIST_KEYS.getValue()) {
                payload = listKeys(new ByteSourceBuffer(request.getPayload()));
            } else if (kind == ChannelProviderImpl.WRITE.getValue()) {
                KeyedValue written = new PlainValueCodec().decode(tlvs.fromBuffer(request.getPayload())[0]);
                int key = written.getKey().getValue();
                if (!parameters.containsKey(key)) {
                    status = 2;
                } else {
                    put(key, written.getValue());
                }
            } else {
                status = 2;
            }
        } catch (Exception e) {
            status = 2;
        }
        return new ExtendedPacket(new Header(new app.model.Uint8Value(0), 0), new Opcode(status),
            request.getKind(), payload, request.getDestAddress(), request.getSourceAddress());
    }

    private DeviceInfo deviceInfo() throws Exception {
        return new DeviceInfo.Builder()
            .setFeatureLevel(new Uint16(featureLevel))
            .setMaxPayloadSize(200)
            .setFirmwareInfo(new ShortCode("FW010203"))
            .setUserDefaults(new FlagBits(0))
            .setDeviceCapabilities(new BitFlags(0))
            .setSystemState(new ExtendedWordCodec().decode(settings))
            .setOptionSet(new DeviceKindCodec().decode(model))
            .build();
    }

    private Block listKeys(DataBuffer request) throws Exception {
        int index = request.readUint16(ORDER);
        int count = request.readUint16(ORDER);
        List<Attribute> all = new ArrayList<>(parameters.values());
        List<TaggedValue> keys = new ArrayList<>();
        for (Attribute a : all.subList(Math.min(index, all.size()), Math.min(index + count, all.size()))) {
            keys.add(new KeyTlvCodec().encode(new TypedKey(a.getCurrentValue().getType(), a.getKey())));
        }
        byte[] list = tlvs.encode(keys.toArray(new TaggedValue[0]));
        DataWriter writer = new ByteArrayWriter(2 + list.length);
        writer.writeUint16(all.size(), ORDER);
        writer.writeBytes(list);
        return writer.toByteString();
    }

    private Block fetch(DataBuffer request) throws Exception {
        int index = request.readUint16(ORDER);
        int count = request.readUint16(ORDER);
        List<Attribute> all = new ArrayList<>(parameters.values());
        List<Attribute> page = all.subList(Math.min(index, all.size()), Math.min(index + count, all.size()));
        IndexedData data = new BlockCodecImpl().encode(
            new AttributeArray(page.toArray(new Attribute[0]), 0, all.size()));
        DataWriter writer = new ByteArrayWriter(4 + data.getData().length());
        writer.writeUint16(data.getIndex(), ORDER);
        writer.writeUint16(data.getCount(), ORDER);
        writer.writeBuffer(data.getData());
        return writer.toByteString();
    }
}
