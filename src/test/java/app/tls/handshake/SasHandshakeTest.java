package app.tls.handshake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.crypto.EcKeys;
import app.crypto.keystore.KeyPairSpec;
import app.crypto.keystore.KeyUsage;
import app.frame.Frame;
import app.frame.SessionId;
import app.frame.TaNumber;
import app.frame.crypto.FrameFactory;
import app.protocol.AlertRecord;
import app.protocol.CipherSuite;
import app.protocol.HandshakeMessage;
import app.protocol.ProtocolEngine;
import app.protocol.ProtocolHandler;
import app.protocol.ProtocolState;
import app.session2.Session;
import app.tls.handshake.error.HandshakeFailureException;
import app.tzdata.bytes.Block;
import session.handshake.HandshakeKeys;
import session.handshake.HandshakeSession;
import standin.lock.LockSecureSide;

import java.security.KeyPair;
import java.security.Security;

import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The secure-session handshake between the SDK's classes and the lock's responder side. */
public class SasHandshakeTest {
    private static final SessionId SID = new SessionId(0x1234);

    private Session client;
    private LockSecureSide lock;

    @BeforeClass
    public static void p224() {
        // Android's platform provider has secp224r1; the JVM needs Bouncy Castle's.
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    @Before
    public void setUp() throws Exception {
        KeyPair clientKeys = EcKeys.generateKeyPair();
        // The client session is assembled from two 16-byte AES keys, its own EC key pair and a key
        // pair spec, with a payload codec at the handshake protocol version.
        client = new HandshakeSession(
            HandshakeKeys.buildKeyMap(new SecretKeySpec(new byte[16], "AES"),
                new SecretKeySpec(new byte[16], "AES"), clientKeys),
            new KeyPairSpec.KeyPairSpecBuilder().withEncryptionKey(Block.of(new byte[16]))
                .withAuthenticationKey(Block.of(new byte[16])).build())
            .createPayloadCodec(new FrameFactory(HandshakeSession.VERSION)).createSession();
        // The lock side holds a separate EC key pair.
        lock = new LockSecureSide(EcKeys.generateKeyPair());
    }

    private ProtocolState runHandshake(CipherSuite suite) throws Exception {
        ProtocolEngine engine = client.getProtocolFactory().createEngine(suite);
        ProtocolHandler handler = engine.getHandler();
        // The client's alert bytes are the opening request; the lock answers with the first
        // handshake message.
        HandshakeMessage first = lock.accept(SID, handler.getAlert().toBlock());
        HandshakeMessage third = lock.respond(handler.handleMessage(first));
        // A null return means the client has nothing more to send after the third message, and its
        // handler must then report closed.
        assertNull(handler.handleMessage(third));
        assertTrue(handler.isClosed());
        // The handler's context feeds openState, which yields the state used for data frames.
        return engine.openState(handler.getContext());
    }

    private static void assertDataCrosses(ProtocolState from, ProtocolState to) throws Exception {
        Block payload = Block.of("unlock".getBytes());
        // The frame is built with the sender's transcript and record layer and decoded with the
        // receiver's; equal payloads mean both sides hold matching keys.
        Frame frame = from.getRecordLayer().encode(
            from.getTranscript().data(SID, TaNumber.INITIAL, payload));
        assertEquals(payload, to.getRecordLayer().decode(frame).getBody().payload());
    }

    @Test
    public void sasHandshakeAgreesOnSessionKeys() throws Exception {
        ProtocolState clientState = runHandshake(CipherSuite.SAS);
        ProtocolState lockState = lock.openSession();
        assertEquals(SID, clientState.getSessionId());
        assertDataCrosses(clientState, lockState);
        assertDataCrosses(lockState, clientState);
    }

    @Test
    public void baseHandshakeRoundTrips() throws Exception {
        ProtocolState clientState = runHandshake(CipherSuite.BASE);
        assertDataCrosses(clientState, lock.openSession());
    }

    @Test
    public void tamperedStepThreeIsRefused() throws Exception {
        ProtocolHandler handler = client.getProtocolFactory().createEngine(CipherSuite.SAS).getHandler();
        // The same three steps as runHandshake, stopping before the client handles the lock's
        // third message.
        HandshakeMessage third = lock.respond(handler.handleMessage(
            lock.accept(SID, handler.getAlert().toBlock())));
        byte[] bytes = third.getPayload().toArray();
        // Flipping one bit in the first payload byte must make the client reject the message.
        bytes[0] ^= 0x01;
        HandshakeMessage tampered = new HandshakeMessage(SID, third.getStep(), Block.wrap(bytes));
        assertThrows(HandshakeFailureException.class, () -> handler.handleMessage(tampered));
    }

    @Test
    public void unknownSuiteInTheRequestIsRefused() {
        assertThrows(IllegalArgumentException.class,
            () -> lock.accept(SID, Block.of(new byte[] {9})));
        // An alert record survives toBlock and fromBlock with its suite intact.
        assertEquals(CipherSuite.SAS,
            AlertRecord.fromBlock(new AlertRecord(CipherSuite.SAS, Block.of(new byte[] {1})).toBlock()).getSuite());
    }
}
