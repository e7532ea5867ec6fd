/*
 * Sets up a secure BLE session stack once per instance and then opens one connection per call. The
 * constructor builds AES keys and a key-pair spec, and feeds them with the caller's key pair into
 * a handshake session. It wraps that handshake in a session manager and joins the manager with a
 * link factory bound to the adapter into a connection factory. openConnection turns a device blob
 * into a public MAC address, takes a fresh call context from the session manager, and passes both
 * with connection parameters to that factory. getEventSink and getTransport expose pieces of the
 * same ClientFactory codec.
 */
package app.comm.session.impl;

import app.comm.session.Backend;
import sdk.device.info.Blob;
import sdk.model.RequestOptions;
import app.ble.Adapter;
import app.ble.common.AddressType;
import app.ble.common.ConnectionParams;
import app.ble.common.MacAddress;
import app.ble.common.TypedAddress;
import session.handshake.HandshakeKeys;
import session.handshake.HandshakeSession;
import app.protocol.CipherSuite;
import app.session.error.KeyLookupException;
import app.session.error.SessionPreparationException;
import app.crypto.keystore.KeyPairSpec;
import app.crypto.keystore.KeyStore;
import net.valsarex.client.Connection;
import session.config.SessionComponents;
import link.factory.ConnectionFactoryProvider;
import link.connection.ConnectionFactory;
import session.manager.DefaultSessionManager;
import param.EncoderFactory;
import app.channel.api.ChannelProvider;
import app.card.session.ExecutorFactory;
import client.factory.ClientFactory;
import app.transport.context.CallContext;
import app.transport.error.ConnectionFailedException;
import app.transport.factory.ServiceChannelFactory;
import sbt.channel.SbtConnection;
import sbt.channel.SbtConnectionFactory;
import decode.FieldDecoder;
import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;
import app.channel.slip.PayloadHolder;

import java.security.KeyPair;
import java.util.Map;
import java.util.Queue;

import javax.crypto.spec.SecretKeySpec;

public final class SecureContextProvider implements Backend {

    private final Connection contextFactory;

    private final EncoderFactory codec;

    private final SbtConnectionFactory<ConnectionParams> channelFactory;


    /**
     * Rejects a null adapter or key pair with IllegalArgumentException before any factory or key
     * is built.
     */
    public SecureContextProvider(Adapter handler, KeyPair keyPair)
    throws KeyLookupException {
        if (handler == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (keyPair == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        ConnectionFactoryProvider factoryProvider = new session.factory.SessionFactory();
        sbt.session.SessionFactory sbtFactoryBuilder = new ServiceChannelFactory();

        Map<CipherSuite, KeyStore> map;
        {
            // A real lock's provisioning keys go here; placeholder.
            final byte[] encBytes = new byte[16];

            // Guards the SecretKeySpec slice below, which reads offset 0 for 16 bytes, giving an
            // AES-128 key.
            Preconditions.checkByteArrayLength(encBytes, 16);
            SecretKeySpec encKey = new SecretKeySpec(encBytes, 0, 16, "AES");

            // A real lock's provisioning keys go here; placeholder.
            final byte[] authBytes = new byte[16];

            Preconditions.checkByteArrayLength(authBytes, 16);
            SecretKeySpec authKey = new SecretKeySpec(authBytes, 0, 16, "AES");

            // Combines the two AES keys and the caller's key pair into a key store per cipher
            // suite, which the handshake session selects from.
            map = HandshakeKeys.buildKeyMap(encKey, authKey, keyPair);
        }
        // A second pair of 16-byte encryption and authentication blocks travels to the handshake
        // as a KeyPairSpec, alongside the cipher-suite map.
        KeyPairSpec.KeyPairSpecBuilder keysBuilder = new KeyPairSpec.KeyPairSpecBuilder();
        // A real lock's provisioning keys go here; placeholder.
        keysBuilder.withEncryptionKey(Block.of(new byte[16]));
        keysBuilder.withAuthenticationKey(Block.of(new byte[16]));
        KeyPairSpec keys = keysBuilder.build();

        HandshakeSession handshake = new HandshakeSession(map, keys);
        {
            // The session manager must be assigned before the openSession call below, which takes
            // it as input; createCallContext later draws per-call session components from the same
            // instance.
            this.contextFactory = new DefaultSessionManager(handshake);
        }

        // The link-level factory is bound to the BLE adapter passed in.
        ConnectionFactory slipFactory = factoryProvider.createFactory(handler);

        this.codec = new ClientFactory();

        // The resulting factory is kept and reused for every openConnection call.
        this.channelFactory = sbtFactoryBuilder.openSession(this.contextFactory, slipFactory);
    }


    /**
     * Fetches session components on every call and applies the default timeout;
     * SessionPreparationException or any RuntimeException there becomes ConnectionFailedException
     * with the cause kept. createFormat sits outside the try, so its runtime exceptions propagate
     * unwrapped.
     */
    private CallContext createCallContext() throws ConnectionFailedException {
        SessionComponents components;
        try {
            components = this.contextFactory.getSession();
            components.config().setDefaultTimeout();
        }
        catch (SessionPreparationException | RuntimeException e) {
            throw new ConnectionFailedException("Failed to init CSL context", e);
        }
        CallContext context = this.codec.createFormat(components);
        return context;
    }


    /**
     * A null spec or options is rejected; eventQueue is not checked here and goes into the
     * parameters as given.
     */
    @Override
    public final SbtConnection openConnection(Blob spec, RequestOptions options, Queue<PayloadHolder> eventQueue)
    throws ConnectionFailedException {
        if (spec == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (options == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        TypedAddress address;
        {
            // The blob's bytes are used directly as the MAC address, and the address type is
            // always PUBLIC.
            MacAddress mac = new MacAddress(spec.getBytes());
            AddressType type = AddressType.PUBLIC;
            address = new TypedAddress(type, mac);
        }

        // The context is built before the parameters, so a session-preparation failure surfaces as
        // ConnectionFailedException before any builder work.
        CallContext context = this.createCallContext();

        ConnectionParams config;
        {
            ConnectionParams.ConnectionParamsBuilder cfg = new ConnectionParams.ConnectionParamsBuilder();
            cfg.setMtu(options.getRetries());
            cfg.setConnectionTimeout(options.getTimeout());
            cfg.setEventQueue(eventQueue);
            cfg.setAddress(address);
            // Auto-connect is switched on for every connection this provider opens.
            cfg.enableAutoConnect();

            config = cfg.build();
        }
        return this.channelFactory.create(context, config);
    }


    @Override
    public final FieldDecoder getEventSink() {
        return this.codec.getProtocol();
    }

    /**
     * Builds a new ExecutorFactory on every call and hands it to the codec.
     */
    @Override
    public final ChannelProvider getTransport() {
        ExecutorFactory executorFactory = new ExecutorFactory();
        return this.codec.createParameter(executorFactory);
    }


} // 'end of class'
