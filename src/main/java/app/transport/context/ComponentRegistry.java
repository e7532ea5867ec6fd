package app.transport.context;

import app.codec.tagged.schema.ArrayCodec;
import app.codec.tagged.schema.ArrayRawCodec;
import app.codec.tagged.schema.SingleCodec;
import app.codec.tagged.schema.ValueCodec;
import app.codec.tagged.schema.ValueMatcher;
import app.codec2.BlockCodec;
import app.codec2.EntryCodec;
import app.message.Message;
import app.model.AddressedRecord;
import app.tlv.codec.CodecListWrapper;
import app.tlv.model2.DeviceInfo;
import app.tlv.model2.TagSet;
import wire.attributes.Attribute;
import wire.attributes.KeyedValue;
import wire.attributes.TypedKey;
import app.wire.model.Uint8;
import app.wire.model.Uint8Flag;
import protocol.tag.Label;

/**
 * Lookup of the codecs a call uses. Each getter is named for the type its codec handles. The
 * implementation here returns the same instance on every call.
 */
public interface ComponentRegistry {

    ArrayCodec<DeviceInfo> getDeviceInfoCodec();
    ArrayRawCodec<TagSet> getTagSetCodec();
    ValueCodec<Message> getMessageCodec();
    ValueCodec<TypedKey> getTypedKeyCodec();
    SingleCodec<KeyedValue> getKeyedValueCodec();

    ValueMatcher<AddressedRecord> getAddressedRecordCodec();
    ValueMatcher<Attribute> getAttributeCodec();
    SingleCodec<Uint8> getUint8Codec();
    SingleCodec<Label> getLabelCodec();
    SingleCodec<Uint8Flag> getUint8FlagCodec();
    BlockCodec getBlockCodec();
    EntryCodec getEntryCodec();
    CodecListWrapper getTypedKeyListCodec();
}
