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
 * Lookup of the codecs a call uses. Go by each getter's declared codec type, not its name. The
 * implementation here returns the same instance on every call.
 */
public interface ComponentRegistry {

    ArrayCodec<DeviceInfo> getSerializers();
    ArrayRawCodec<TagSet> getLoaders();
    ValueCodec<Message> getAuthenticators();
    ValueCodec<TypedKey> getSubscriptions();
    SingleCodec<KeyedValue> getBuffers();

    ValueMatcher<AddressedRecord> getSessionPools();
    ValueMatcher<Attribute> getRetryPolicies();
    SingleCodec<Uint8> getTimeouts();
    SingleCodec<Label> getListeners();
    SingleCodec<Uint8Flag> getDispatchers();
    BlockCodec getRouting();
    EntryCodec getMessageFactory();
    CodecListWrapper getProtocolHandlers();
}
