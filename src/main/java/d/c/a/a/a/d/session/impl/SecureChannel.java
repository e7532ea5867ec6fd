package d.c.a.a.a.d.session.impl;

import app.dp.registry.Registry;
import d.c.a.a.a.d.session.Channel;
import platform.core.protocol.negotiation.client.monitor.SessionMonitor;
import platform.core.protocol.negotiation.client.session.setup.handshake.SessionNegotiator;
import platform.core.protocol.security.cipher.SessionCipher;
import platform.core.protocol.security.cipher.channel.provider.ChannelCipherProvider;
import platform.core.protocol.security.cipher.channel.provider.connection.CipherConnection;
import platform.core.protocol.security.cipher.channel.provider.impl.DefaultChannelCipherProvider;
import platform.core.protocol.security.cipher.impl.SessionCipherImpl;
import platform.core.protocol.security.keys.model.KeyId;
import platform.core.protocol.security.keys.model.error.KeyContainerException;
import platform.core.protocol.security.keys.model.spec.ChannelSpec;
import platform.core.protocol.security.keys.model.spec.KeyEntry;
import platform.core.protocol.security.keys.store.KeyContainers;
import platform.core.protocol.security.keys.store.KeyRing;
import app.ble.Adapter;
import app.tzdata.Preconditions;
import app.tzdata.bytes.Block;

import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

public final class SecureChannel implements Channel {

    private final SessionCipher       sessionCipher;

    public SecureChannel(final Registry networkClient, final KeyPair keyPair, final Adapter connector) throws KeyContainerException {
        if (keyPair == null) throw new IllegalArgumentException("'null' argument");
        if (connector == null) throw new IllegalArgumentException("'null' argument");

        final ChannelCipherProvider cipherProvider = new DefaultChannelCipherProvider();

        SessionCipher cipherTmp = null;

        // Random keys: no message is encrypted under them, so none has to match a lock's.
        final byte[] robotKeyAesBuffer = new byte[16];
        final byte[] userKeyAesBuffer = new byte[16];
        {
            final SecureRandom random = new SecureRandom();
            random.nextBytes(robotKeyAesBuffer);
            random.nextBytes(userKeyAesBuffer);
            Preconditions.checkByteArrayLength(robotKeyAesBuffer, 16);
            Preconditions.checkByteArrayLength(userKeyAesBuffer, 16);

            final SecretKeySpec robotKeyAes = new SecretKeySpec(robotKeyAesBuffer, 0, 16, "AES");
            final SecretKeySpec userKeyAes = new SecretKeySpec(userKeyAesBuffer, 0, 16, "AES");

            final Map<KeyId, KeyEntry> keyContainer = KeyContainers.create(
                    robotKeyAes, userKeyAes, keyPair);

            final Block robotSpecAes = Block.copyOf(new byte[]{});
            final Block userSpecAes = Block.copyOf(new byte[]{});

            final ChannelSpec.Builder specBuilder = new ChannelSpec.Builder();
            specBuilder.setRobotSpec(robotSpecAes);
            specBuilder.setUserSpec(userSpecAes);

            final ChannelSpec spec = specBuilder.build();

            final KeyRing opensCb = new KeyRing(keyContainer, spec);

            cipherTmp = new SessionCipherImpl(opensCb);
        }

        sessionCipher = cipherTmp;

        final CipherConnection connection =
                cipherProvider.createConnection(connector);

        final SessionNegotiator nasc =
                new SessionNegotiator();

        nasc.negotiate(cipherTmp, connection);

        final SessionMonitor cocb =
                new SessionMonitor();

    }

}
