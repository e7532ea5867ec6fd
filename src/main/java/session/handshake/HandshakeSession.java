/*
 * Handshake protocol fixed to version Q that, when constructed, takes a symmetric store from suite
 * Q and an asymmetric store from suite S. Each createPayloadCodec call hands both stores, the key
 * scheme and the inherited millisecond clock to a new SessionFactoryImpl.
 */
package session.handshake;

import app.crypto.keystore.KeyPairSpec;
import app.crypto.keystore.KeyStore;
import app.session.error.KeyLookupException;
import app.session.impl2.SessionFactoryImpl;
import app.session2.SessionFactory;
import app.protocol.Protocol;
import app.protocol.CipherSuite;
import app.frame.ProtocolVersion;
import app.frame.processing.ConnectionConfig;

import java.util.Map;

final public class HandshakeSession extends AbstractSession implements Protocol {
    public static final ProtocolVersion VERSION = ProtocolVersion.Q;

    protected final KeyStore payloadKey;
    protected final KeyStore signatureKey;

    protected final KeyPairSpec keyScheme;

    public HandshakeSession(Map<CipherSuite, KeyStore> ckpMap, KeyPairSpec keyScheme) throws KeyLookupException {
        // Java requires super first, so the version is checked before the map and scheme nulls
        // are.
        super(VERSION);
        if (ckpMap == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (keyScheme == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        // With the map from HandshakeKeys.buildKeyMap both lookups pass; otherwise
        // KeyLookupException aborts construction.
        payloadKey = requireSymmetricKey(ckpMap, CipherSuite.Q);
        signatureKey = requireAsymmetricKey(ckpMap, CipherSuite.S);

        this.keyScheme = keyScheme;
    }

    @Override
    public final SessionFactory createPayloadCodec(ConnectionConfig protocolSpec) {
        if (protocolSpec == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        return new SessionFactoryImpl(protocolSpec, payloadKey, signatureKey,keyScheme, secretGenerator);
    }
}
