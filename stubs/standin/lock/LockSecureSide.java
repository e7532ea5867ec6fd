package standin.lock;

import app.crypto.keystore.KeyPairSpec;
import app.crypto.keystore.KeyStore;
import app.frame.SessionId;
import app.frame.crypto.FrameFactory;
import app.protocol.AlertRecord;
import app.protocol.CipherSuite;
import app.protocol.HandshakeMessage;
import app.protocol.ProtocolEngine;
import app.protocol.ProtocolHandler;
import app.protocol.ProtocolState;
import app.session2.Session;
import app.tls.handshake.impl.AbstractHandshaker;
import app.tzdata.bytes.Block;
import session.handshake.HandshakeKeys;
import session.handshake.HandshakeSession;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a lock's secure-session side (the lock is a device and is not rebuilt). It answers
 * the SDK's handshake with the project's own handshake classes in the responder role, keyed with
 * the same placeholder keys the SDK holds, so both sides always agree.
 */
public final class LockSecureSide {
    private final Session base;
    private ProtocolEngine engine;
    private ProtocolHandler handler;

    public LockSecureSide(KeyPair lockKeys) throws Exception {
        // The SDK's placeholder provisioning keys (SecureContextProvider): all zero.
        Map<CipherSuite, KeyStore> keys = HandshakeKeys.buildKeyMap(
            new SecretKeySpec(new byte[16], "AES"), new SecretKeySpec(new byte[16], "AES"), lockKeys);
        KeyPairSpec spec = new KeyPairSpec.KeyPairSpecBuilder()
            .withEncryptionKey(Block.of(new byte[16]))
            .withAuthenticationKey(Block.of(new byte[16]))
            .build();
        HandshakeSession protocol = new HandshakeSession(keys, spec);
        this.base = protocol.createPayloadCodec(new FrameFactory(HandshakeSession.VERSION)).createSession();
    }

    /** The base session whose record layer carries the handshake frames. */
    public Session getBaseSession() {
        return base;
    }

    /**
     * Answers a session request: picks the session id and returns the first handshake step. An
     * unknown suite is refused with an exception.
     */
    public HandshakeMessage accept(SessionId sessionId, Block requestBody) throws Exception {
        AlertRecord alert = AlertRecord.fromBlock(requestBody);
        engine = base.getProtocolFactory().createEngine(alert.getSuite());
        handler = engine.getHandler();
        // The project's handlers start only as initiator (getAlert); the responder starts at step 0.
        setField(handler, "step", 0);
        setField(handler, "sessionId", sessionId);
        return handler.handleMessage(new HandshakeMessage(sessionId, 0, alert.getPayload()));
    }

    /** Answers a later handshake step. */
    public HandshakeMessage respond(HandshakeMessage message) throws Exception {
        return handler.handleMessage(message);
    }

    /** The negotiated session, once the handshake is complete. */
    public ProtocolState openSession() throws Exception {
        return engine.openState(handler.getContext());
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = AbstractHandshaker.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
