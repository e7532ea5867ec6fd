/*
 * Base for handshake protocols that fixes one ProtocolVersion at construction, builds hello
 * objects carrying it, and answers an incoming hello only when its version matches. Two timing
 * objects made per instance are shared by every responder from accept and reused by subclasses.
 * The static lookup helpers let subclasses fail with KeyLookupException when a cipher suite's
 * store or a required key entry is absent.
 */
package session.handshake;

import app.crypto.keystore.KeyStore;
import app.crypto.keystore.KeyUsage;
import app.frame.crypto.FrameFactory;
import app.session.error.KeyLookupException;
import app.timing.Clock;
import app.timing.ClockTimeoutFactory;
import app.timing.MillisClock;
import app.timing.NanoClock;
import app.timing.TimeoutFactory;
import app.tzdata.DeepEquals;
import app.protocol.Protocol;
import app.response.HandshakeResponse;
import app.response.impl.HandshakeResponder;
import app.protocol.CipherSuite;
import app.frame.ProtocolVersion;
import app.frame.processing.ConnectionConfig;

import java.util.Map;

abstract public class AbstractSession implements Protocol {
    /**
     * Millisecond clock passed as secretGenerator to each HandshakeResponder and, in
     * HandshakeSession, to each session factory.
     */
    protected Clock secretGenerator = new MillisClock();

    protected TimeoutFactory messageCodec;
    {
        NanoClock clock = new NanoClock();
        messageCodec = new ClockTimeoutFactory(clock);
    }

    protected final ProtocolVersion protocolVersion;

    public AbstractSession(ProtocolVersion protocolVersion) {
        // Rejected here because createHello and accept both use the version without checking it.
        if (protocolVersion == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.protocolVersion = protocolVersion;
    }

    /**
     * Returns the suite's store only if it holds both the public and private handshake keys; a
     * missing store or entry throws KeyLookupException, null arguments throw
     * IllegalArgumentException.
     */
    protected static KeyStore requireAsymmetricKey(Map<CipherSuite, KeyStore> keyStoreMap, CipherSuite cipherSuite) throws KeyLookupException {
        if (cipherSuite == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (keyStoreMap == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        KeyStore keyStore = keyStoreMap.get(cipherSuite);
        if (keyStore == null) {
            throw new KeyLookupException("mandatory ckp not available: "+cipherSuite);
        }
        // The public entry is checked first, so a store lacking both keys reports the public one.
        checkKeyAvailable(cipherSuite, keyStore, KeyUsage.ASYMMETRIC_SHS_PUBLIC);
        checkKeyAvailable(cipherSuite, keyStore, KeyUsage.ASYMMETRIC_SHS_PRIVATE);

        return keyStore;
    }

    /**
     * Tests only presence through containsKey, not the key's type or value.
     */
    private static void checkKeyAvailable(CipherSuite cipherSuite, KeyStore keyStore, KeyUsage keyUsage) throws KeyLookupException {
        if (cipherSuite == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (keyStore == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (keyUsage == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (!keyStore.containsKey(keyUsage)) {
            throw new KeyLookupException("mandatory ckp key not available: "+cipherSuite +" - "+keyUsage);
        }
    }

    /**
     * Same lookup as requireAsymmetricKey but demands the payload and signature entries.
     */
    protected static KeyStore requireSymmetricKey(Map<CipherSuite, KeyStore> keyStoreMap, CipherSuite cipherSuite) throws KeyLookupException {
        if (cipherSuite == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (keyStoreMap == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        KeyStore keyStore = keyStoreMap.get(cipherSuite);
        if (keyStore == null) {
            throw new KeyLookupException("mandatory ckp not available: "+cipherSuite);
        }
        checkKeyAvailable(cipherSuite, keyStore, KeyUsage.SYMMETRIC_PAYLOAD);
        checkKeyAvailable(cipherSuite, keyStore, KeyUsage.SYMMETRIC_SIGNATURE);

        return keyStore;
    }


    @Override
    public final ConnectionConfig createHello() {
        return new FrameFactory(protocolVersion);
    }

    @Override
    final public HandshakeResponse accept(ConnectionConfig hello) {
        if (hello == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        // A mismatch throws before any responder is built.
        if (!DeepEquals.arrayEquals(protocolVersion, hello.getVersion())) {
            throw new IllegalArgumentException("protocol version mismatch - exp: "+protocolVersion+"; got: "+hello.getVersion());
        }
        // Each accepted hello gets a new responder, but all of this session's responders share the
        // same messageCodec and secretGenerator instances.
        return new HandshakeResponder(hello, messageCodec, secretGenerator);
    }

}
