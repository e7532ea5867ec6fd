/*
 * Implements the device command channel. Each operation builds a request body, sends it through
 * call as one TimedPacket, and decodes the reply with codecs taken from the connection's component
 * registry. The three factory methods each return a new Requests bound to the given connection,
 * and that object serves as stream, session and transaction provider. call maps transport failures
 * to channel exceptions and turns a reply with a set opcode into a StatusException. Most request
 * bodies are encoded tagged-value arrays; fetch and listKeys instead send a big-endian 16-bit
 * index and count, and openDoor sends a single mode byte.
 */
package client.factory;

import app.channel.api.ChannelProvider;
import app.channel.api.MessengerProvider;
import app.channel.api.ResponseExecutor;
import app.channel.api.SessionProvider;
import app.channel.error.ConnectionException;
import app.channel.error.ErrorResponseException;
import app.channel.error.IoFailureException;
import app.channel.error.RequestException;
import app.channel.error.StatusException;
import app.codec.error.CodecException;
import app.codec.tagged.TaggedValue;
import app.codec.tagged.schema.TaggedArrayCodec;
import app.codec.tagged.schema.impl.ArrayCodecImpl;
import app.message.Identifier;
import app.message.Message;
import app.message.Nonce;
import app.message.FlagBits;
import app.model.AddressedRecord;
import app.tlv.model2.DeviceInfo;
import app.tlv.model2.TagSet;
import app.transport.Transport;
import app.transport.context.ComponentRegistry;
import app.transport.error.ConfigurationException;
import app.transport.error.TransportException;
import app.tzdata.ByteOrder;
import app.tzdata.bytes.Block;
import app.codec.buffer.DataWriter;
import app.codec.buffer.impl.ByteArrayWriter;
import app.codec.buffer.impl.ByteSourceBuffer;
import app.codec.buffer.DataBuffer;
import app.wire.message.ExtendedPacket;
import app.wire.message.Kind;
import app.wire.message.TimedPacket;
import app.wire.model.Uint8;
import model.field.Latency;
import protocol.tag.Label;
import sbt.channel.SbtConnection;
import wire.attributes.Attribute;
import wire.attributes.AttributeArray;
import wire.attributes.EntryList;
import wire.attributes.IndexedData;
import wire.attributes.KeyedValue;
import wire.attributes.TypedKey;
import wire.attributes.TypedKeyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries each device request as one TimedPacket over the connection's transport and decodes the
 * reply with the codecs of the call context. A set status opcode in the reply is a
 * StatusException. Request bodies are tagged-value arrays, except the paged reads, which carry a
 * 16-bit index and count.
 */
public final class ChannelProviderImpl implements ChannelProvider {
  /**
   * Each of these nine kind codes selects one command and is sent by exactly one operation of
   * Requests.
   */
  public static final Kind DEVICE_INFO = new Kind(0x01);
  public static final Kind RECORDS = new Kind(0x02);
  public static final Kind REGISTER_USER = new Kind(0x03);
  public static final Kind LOGIN = new Kind(0x04);
  public static final Kind FETCH = new Kind(0x05);
  public static final Kind READ = new Kind(0x06);
  public static final Kind WRITE = new Kind(0x07);
  public static final Kind LIST_KEYS = new Kind(0x08);
  /** The door-open command; its body is the operating mode byte. */
  public static final Kind OPEN = new Kind(0x09);

  /**
   * The same big-endian order is used to write the paging index and count and to read the 16-bit
   * headers of fetch and listKeys replies.
   */
  private static final ByteOrder ORDER = ByteOrder.BIG_ENDIAN;

  /**
   * Each factory call creates a separate Requests, and each one owns its own tagged-array codec.
   */
  @Override
  public final ResponseExecutor newStream(SbtConnection connection) {
    return new Requests(connection);
  }

  @Override
  public final MessengerProvider newSession(SbtConnection connection) {
    return new Requests(connection);
  }

  @Override
  public final SessionProvider newTransaction(SbtConnection connection) {
    return new Requests(connection);
  }

  /**
   * Sends one request and returns the reply, failures mapped as IoTask expects them.
   */
  public static ExtendedPacket call(SbtConnection connection, Kind kind, Block payload,
      Latency latency) throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
    // A connection without a transport fails with ConfigurationException before any packet is
    // built.
    final Transport transport = connection.getTransport();
    if (transport == null) {
      throw new ConfigurationException("not connected");
    }
    // The connection picks the timeout from the latency class; LONG is used for registration and
    // door opening, and NORMAL for everything else.
    final int timeout = transport.getChannel().getConnection().getTimeout(latency);
    final ExtendedPacket reply;
    // Transport failures are mapped as follows: the transport RequestException becomes
    // ErrorResponseException, ProtocolException becomes the channel RequestException, and any
    // other TransportException becomes IoFailureException.
    try {
      // The packet is stamped with whole seconds since the epoch (milliseconds divided by 1000)
      // and uses the default source and destination.
      reply = transport.exchange(new TimedPacket(System.currentTimeMillis() / 1000, kind, payload,
          TimedPacket.DEFAULT_SOURCE, TimedPacket.DEFAULT_DEST), timeout);
    } catch (app.transport.error.RequestException e) {
      throw new ErrorResponseException("no response to " + kind, e);
    } catch (app.transport.error.ProtocolException e) {
      throw new RequestException("bad response to " + kind, e);
    } catch (TransportException e) {
      throw new IoFailureException("request " + kind + " failed", e);
    }
    // A reply with a set opcode is never returned; its opcode travels in the StatusException
    // instead, so every caller only receives replies whose opcode is clear.
    if (reply.getOpcode().isSet()) {
      throw new StatusException(reply.getOpcode());
    }
    return reply;
  }

  /**
   * Looks the registry up again on every operation, so a transport that goes away between calls
   * makes the next operation fail with ConfigurationException.
   */
  private static final class Requests implements ResponseExecutor, MessengerProvider,
      SessionProvider {
    private final SbtConnection connection;
    private final TaggedArrayCodec tlvs = new ArrayCodecImpl();

    Requests(SbtConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("'null' argument");
      }
      this.connection = connection;
    }

    private ComponentRegistry registry() throws ConfigurationException {
      final Transport transport = connection.getTransport();
      if (transport == null) {
        throw new ConfigurationException("not connected");
      }
      return transport.getChannel().getConnection().getComponentRegistry();
    }

    /**
     * The encoded array is wrapped without copying. Codec and runtime failures here become
     * ConnectionException, and they happen before anything is sent.
     */
    private Block encode(TaggedValue... values) throws ConnectionException {
      try {
        return Block.wrap(tlvs.encode(values));
      } catch (CodecException | RuntimeException e) {
        throw new ConnectionException("failed to encode request", e);
      }
    }

    /**
     * Splits the reply payload into its tagged values; any decoding failure is reported as
     * RequestException.
     */
    private TaggedValue[] tagged(ExtendedPacket reply) throws RequestException {
      try {
        return tlvs.fromBuffer(reply.getPayload());
      } catch (CodecException | RuntimeException e) {
        throw new RequestException("failed to decode response", e);
      }
    }

    /**
     * Writes four bytes: index, then count, each as a big-endian uint16. For example, index 2 with
     * count 10 gives 00 02 00 0A.
     */
    private static Block page(int index, int count) {
      final DataWriter writer = new ByteArrayWriter(4);
      writer.writeUint16(index, ORDER);
      writer.writeUint16(count, ORDER);
      return writer.toByteString();
    }

    @Override
    public DeviceInfo executeRequest(TagSet request) throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
      // The registry is resolved before encoding, so a missing transport is reported before any
      // codec runs.
      final ComponentRegistry registry = registry();
      final Block body;
      try {
        // The TagSet codec yields one tagged value, which encode sends as a one-element array.
        body = encode(registry.getTagSetCodec().encode(request));
      } catch (CodecException e) {
        throw new ConnectionException("failed to encode request", e);
      }
      // The whole reply array goes to the device-info codec, not just its first element.
      final TaggedValue[] reply = tagged(call(connection, DEVICE_INFO, body, Latency.NORMAL));
      try {
        return registry.getDeviceInfoCodec().decode(reply);
      } catch (CodecException | RuntimeException e) {
        throw new RequestException("failed to decode device info", e);
      }
    }

    @Override
    public AddressedRecord[] getRecords() throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
      final ComponentRegistry registry = registry();
      final List<AddressedRecord> records = new ArrayList<>();
      // The request body is empty. Reply values that the record codec does not match are skipped,
      // so only a failure to decode a matching value aborts the call.
      for (TaggedValue value : tagged(call(connection, RECORDS, Block.EMPTY, Latency.NORMAL))) {
        if (registry.getAddressedRecordCodec().matches(value)) {
          try {
            records.add(registry.getAddressedRecordCodec().decode(value));
          } catch (CodecException e) {
            throw new RequestException("failed to decode record", e);
          }
        }
      }
      // The records keep the order in which they appear in the reply.
      return records.toArray(new AddressedRecord[0]);
    }

    @Override
    public Message registerUser(Uint8 slot, Label password, Identifier identifier,
        FlagBits settings, Nonce nonce) throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
      final ComponentRegistry registry = registry();
      final Block body;
      try {
        // The body holds three tagged values in this order: slot, password, and a Message built
        // from the identifier, settings and nonce.
        body = encode(registry.getUint8Codec().encode(slot), registry.getLabelCodec().encode(password),
            registry.getMessageCodec().encode(new Message.Builder().setIdentifier(identifier)
                .setSettings(settings).setNonce(nonce).build()));
      } catch (CodecException e) {
        throw new ConnectionException("failed to encode request", e);
      }
      final TaggedValue[] reply = tagged(call(connection, REGISTER_USER, body, Latency.LONG));
      // An empty reply is rejected; otherwise only the first element is decoded and any others are
      // ignored.
      if (reply.length == 0) {
        throw new RequestException("empty registration response");
      }
      try {
        return registry.getMessageCodec().decode(reply[0]);
      } catch (CodecException e) {
        throw new RequestException("failed to decode registration", e);
      }
    }

    @Override
    public void login(Label password) throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
      final Block body;
      try {
        // Nothing from the reply is decoded, so success simply means call returned, that is, the
        // opcode was clear.
        body = encode(registry().getLabelCodec().encode(password));
      } catch (CodecException e) {
        throw new ConnectionException("failed to encode request", e);
      }
      call(connection, LOGIN, body, Latency.NORMAL);
    }

    @Override
    public AttributeArray fetch(int index, int count) throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
      final ComponentRegistry registry = registry();
      // The reply payload holds a uint16 entry count, then a uint16 limit, then the data. For
      // example, a payload starting 00 03 00 10 gives entries 3 and limit 16.
      final ExtendedPacket reply = call(connection, FETCH, page(index, count), Latency.NORMAL);
      try {
        final DataBuffer buffer = new ByteSourceBuffer(reply.getPayload());
        final int entries = buffer.readUint16(ORDER);
        final int limit = buffer.readUint16(ORDER);
        // All bytes after the two headers are taken as the data block.
        final Block data = buffer.readByteString(buffer.remaining());
        // Runtime failures from the buffer reads or the codec are reported as RequestException,
        // the same as codec failures.
        return registry.getBlockCodec().decode(new IndexedData(entries, limit, data));
      } catch (CodecException | RuntimeException e) {
        throw new RequestException("failed to decode parameters", e);
      }
    }

    @Override
    public Attribute readValue(TypedKey key) throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
      final ComponentRegistry registry = registry();
      final Block body;
      try {
        body = encode(registry.getTypedKeyCodec().encode(key));
      } catch (CodecException e) {
        throw new ConnectionException("failed to encode request", e);
      }
      final TaggedValue[] reply = tagged(call(connection, READ, body, Latency.NORMAL));
      // The first reply element must match the attribute codec, or the call fails before decoding;
      // any further elements are ignored.
      if (reply.length == 0 || !registry.getAttributeCodec().matches(reply[0])) {
        throw new RequestException("no parameter in response");
      }
      try {
        return registry.getAttributeCodec().decode(reply[0]);
      } catch (CodecException e) {
        throw new RequestException("failed to decode parameter", e);
      }
    }

    @Override
    public void writeValue(KeyedValue value) throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
      final Block body;
      try {
        body = encode(registry().getKeyedValueCodec().encode(value));
      } catch (CodecException e) {
        throw new ConnectionException("failed to encode request", e);
      }
      // Like login, the reply is not decoded, and a clear opcode counts as success.
      call(connection, WRITE, body, Latency.NORMAL);
    }

    @Override
    public void openDoor(Uint8 mode) throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
      // The cast keeps only the low 8 bits of the mode, so mode 1 sends the single byte 01 with no
      // tagged-value wrapping.
      call(connection, OPEN, Block.wrap(new byte[] {(byte) mode.getValue()}), Latency.LONG);
    }

    @Override
    public TypedKeyList listKeys(int index, int count) throws StatusException, ConnectionException, RequestException,
        IoFailureException, ErrorResponseException, ConfigurationException {
      final ComponentRegistry registry = registry();
      // Unlike fetch, there is no entry-count header: only a uint16 limit comes first, and the
      // keys are the tagged values decoded from the rest of the payload.
      final ExtendedPacket reply = call(connection, LIST_KEYS, page(index, count), Latency.NORMAL);
      try {
        final DataBuffer buffer = new ByteSourceBuffer(reply.getPayload());
        final int limit = buffer.readUint16(ORDER);
        final TaggedValue[] keys = tlvs.fromBuffer(buffer.readByteString(buffer.remaining()));
        return registry.getTypedKeyListCodec().decode(new EntryList(keys, limit));
      } catch (CodecException | RuntimeException e) {
        throw new RequestException("failed to decode keys", e);
      }
    }
  }
}
