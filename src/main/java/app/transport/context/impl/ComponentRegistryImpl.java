/*
 * Builds one codec instance for each ComponentRegistry getter and hands out the same instance on
 * every call, so all callers of one registry share them. Field names do not follow the getters'
 * types. Each field is returned by exactly one getter, and that getter's name tells which codec
 * the field holds. The list codec for TypedKey values is built around the same instance that
 * getTypedKeyCodec returns.
 */
package app.transport.context.impl;

import app.codec.quality.QualityCodec;
import app.codec.tagged.schema.ArrayCodec;
import app.codec.tagged.schema.ArrayRawCodec;
import app.codec.tagged.schema.SingleCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.ValueMatcher;
import app.codec2.BlockCodec;
import app.codec2.BlockCodecImpl;
import app.codec2.EntryCodec;
import app.codec2.EntryEncoder;
import app.message.Message;
import app.model.AddressedRecord;
import app.model.ModuleLoader;
import app.tlv.codec.CodecListWrapper;
import app.tlv.codec.EntryListCodec;
import app.tlv.codec.KeyTlvCodec;
import app.tlv.codec.PickerParamCodec;
import app.tlv.codec.PlainValueCodec;
import app.tlv.codec.SequenceCodec;
import app.tlv.codec2.BundleCodec;
import app.tlv.codec2.CredentialCodec;
import app.tlv.codec2.IntFieldsCodec;
import app.tlv.codec2.PairTlvCodec;
import app.tlv.codec2.TlvFieldCodec;
import app.tlv.codec2.TlvRecordCodec;
import app.tlv.codec2.UserIdCodec;
import app.tlv.codec2.UserIdTlvCodec;
import app.tlv.codec2.UserIdTlvWrapper;
import app.tlv.model.codec.DeviceInfoCodec;
import app.tlv.model.codec.TagSetCodec;
import app.tlv.model2.DeviceInfo;
import app.tlv.model2.TagSet;
import app.transport.context.ComponentRegistry;
import wire.attributes.Attribute;
import wire.attributes.KeyedValue;
import wire.attributes.TypedKey;
import app.wire.codec.RecordCodec;
import app.wire.codec.DefaultItemListCodec;
import app.wire.codec.Type0NotifyCodec;
import app.wire.codec.Type3NotifyCodec;
import app.wire.codec.Type5NotifyCodec;
import app.wire.model.Uint8;
import app.wire.model.Uint8Flag;
import app.wire.model.codec.BytesCodec;
import app.wire.model.codec.PasswordCodec;
import app.wire.model.codec.Uint8Codec;
import app.wire.model.codec.Uint8FlagCodec;
import protocol.tag.Label;
import protocol.tag.codec.TagCodec;

public final class ComponentRegistryImpl implements ComponentRegistry {

    /**
     * Returned by getUint8Codec, whatever the name suggests.
     */
    private final SingleCodec<Uint8> timeouts;
    /**
     * Returned by getUint8FlagCodec.
     */
    private final SingleCodec<Uint8Flag> dispatchers;
    /**
     * Returned by getLabelCodec; a PasswordCodec is what handles Label values here.
     */
    private final SingleCodec<Label> listeners;
    /**
     * Returned by getMessageCodec; the UserIdTlvCodec serves Message values.
     */
    private final ValueCodec<Message> authenticators;
    /**
     * Returned by getBlockCodec.
     */
    private final BlockCodec routing;
    /**
     * Returned by getEntryCodec; it holds an EntryEncoder.
     */
    private final EntryCodec messageFactory;
    /**
     * Returned by getTypedKeyCodec and also wrapped by the list codec in protocolHandlers, so both
     * use one instance.
     */
    private final ValueCodec<TypedKey> subscriptions;
    /**
     * Returned by getKeyedValueCodec.
     */
    private final SingleCodec<KeyedValue> buffers;
    /**
     * Returned by getAttributeCodec as a ValueMatcher; the compiler accepts this only because a
     * ValueCodec of Attribute is a ValueMatcher of Attribute.
     */
    private final ValueCodec<Attribute> retryPolicies;
    /**
     * Returned by getTypedKeyListCodec.
     */
    private final CodecListWrapper protocolHandlers;
    /**
     * Field initializers run before the constructor body, so loaders and serializers already exist
     * before any statement below runs.
     */
    private final ArrayRawCodec<TagSet> loaders = new TagSetCodec();
    private final ArrayCodec<DeviceInfo> serializers = new DeviceInfoCodec();
    /**
     * Returned by getAddressedRecordCodec; it holds a QualityCodec.
     */
    private final ValueMatcher<AddressedRecord> sessionPools;

    public ComponentRegistryImpl() {
        new TagCodec();
        timeouts = new Uint8Codec();
        dispatchers = new Uint8FlagCodec();
        listeners = new PasswordCodec();
        new BytesCodec();
        new IntFieldsCodec();
        authenticators = new UserIdTlvCodec();
        new UserIdCodec();
        new BundleCodec();

        new TlvRecordCodec();
        new TlvFieldCodec();

        new UserIdTlvWrapper(authenticators);

        new PairTlvCodec();
        new CredentialCodec();
        routing = new BlockCodecImpl();
        messageFactory = new EntryEncoder();
        subscriptions = new KeyTlvCodec();
        buffers = new PlainValueCodec();
        retryPolicies = new PickerParamCodec();
        // subscriptions must be assigned before this line, since Java rejects reading a final
        // field before it is set; the list codec then shares the instance that getTypedKeyCodec
        // returns.
        protocolHandlers = new EntryListCodec(subscriptions);
        new SequenceCodec(retryPolicies);
        sessionPools = new QualityCodec();
        new Type5NotifyCodec();
        new Type3NotifyCodec();
        new Type0NotifyCodec();
        new RecordCodec();
        new DefaultItemListCodec();
        new ModuleLoader();
    }

    @Override
    public final ValueMatcher<AddressedRecord> getAddressedRecordCodec() {
        return sessionPools;
    }

    @Override
    public final SingleCodec<Uint8Flag> getUint8FlagCodec() {
        return dispatchers;
    }

    @Override
    public final CodecListWrapper getTypedKeyListCodec() {
        return protocolHandlers;
    }

    @Override
    public final ArrayCodec<DeviceInfo> getDeviceInfoCodec() {
        return serializers;
    }

    @Override
    public final ValueMatcher<Attribute> getAttributeCodec() {
        return retryPolicies;
    }

    @Override
    public final SingleCodec<KeyedValue> getKeyedValueCodec() {
        return buffers;
    }

    @Override
    public final ArrayRawCodec<TagSet> getTagSetCodec() {
        return loaders;
    }

    @Override
    public final SingleCodec<Uint8> getUint8Codec() {
        return timeouts;
    }

    @Override
    public final SingleCodec<Label> getLabelCodec() {
        return listeners;
    }

    @Override
    public final ValueCodec<Message> getMessageCodec() {
        return authenticators;
    }

    @Override
    public final EntryCodec getEntryCodec() {
        return messageFactory;
    }

    @Override
    public final BlockCodec getBlockCodec() {
        return routing;
    }

    @Override
    public final ValueCodec<TypedKey> getTypedKeyCodec() {
        return subscriptions;
    }
}
