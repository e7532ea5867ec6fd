package standin.lock;

import app.channel.slip.codec.impl.SlipDecoder;
import app.channel.slip.codec.impl.SlipEncoder;
import app.frame.ErrorCode;
import app.frame.Frame;
import app.frame.FrameType;
import app.frame.HeaderFields;
import app.frame.TaNumber;
import app.frame.Packet;
import app.frame.SessionId;
import app.frame.codec.Codec;
import app.frame.crypto.FrameFactory;
import app.protocol.HandshakeMessage;
import app.protocol.ProtocolState;
import app.tzdata.bytes.Block;
import app.wire.message.ExtendedPacket;
import app.wire.message.TimedPacket;
import app.wire.message.codec.ExtendedPacketCodec;
import app.wire.message.codec.TimedPacketCodec;
import session.handshake.HandshakeSession;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for a lock's protocol side (the lock is a device and is not rebuilt): it reads the
 * SLIP-framed frames the SDK writes, answers the handshake as responder and the DATA requests
 * through the given handler, all with the project's own frame, handshake and packet classes.
 */
public final class LockProtocol {
    /** The session id this lock hands out. */
    public static final SessionId SESSION_ID = new SessionId(0x2A01);

    private final LockSecureSide secure;
    private final Function<TimedPacket, ExtendedPacket> handler;
    private final Codec frames = new FrameFactory(HandshakeSession.VERSION).createFrameCodec();
    private final TimedPacketCodec requests = new TimedPacketCodec();
    private final ExtendedPacketCodec replies = new ExtendedPacketCodec();
    private SlipDecoder slip = new SlipDecoder();
    private int largestWrite;
    private ErrorCode failure;
    private ProtocolState session;
    private boolean finished;

    public LockProtocol(KeyPair lockKeys, Function<TimedPacket, ExtendedPacket> handler)
            throws Exception {
        this.secure = new LockSecureSide(lockKeys);
        this.handler = handler;
    }

    /** Whether the SDK closed the session with SESSION_FIN. */
    public boolean isFinished() {
        return finished;
    }

    /** The largest single GATT write the SDK made. */
    public synchronized int getLargestWrite() {
        return largestWrite;
    }

    /** Answers the next DATA request with an ERROR frame carrying this code. */
    public synchronized void failNextRequest(ErrorCode code) {
        failure = code;
    }

    /** Takes bytes the SDK wrote and returns the SLIP-encoded replies. */
    public synchronized List<byte[]> onWrite(byte[] chunk) throws Exception {
        largestWrite = Math.max(largestWrite, chunk.length);
        List<byte[]> out = new ArrayList<>();
        for (byte b : chunk) {
            if (!slip.accept(b)) {
                Block frame = slip.getPayload();
                slip = new SlipDecoder();
                Block reply = handle(frames.decode(frame));
                if (reply != null) {
                    out.add(new SlipEncoder().encode(reply));
                }
            }
        }
        return out;
    }

    private ProtocolState base() throws Exception {
        return secure.getBaseSession().getState();
    }

    private Block handle(Frame frame) throws Exception {
        FrameType type = frame.getHeader().getFrameType();
        switch (type) {
            case SESSION_REQUEST: {
                Packet request = base().getRecordLayer().decode(frame);
                finished = false;
                HandshakeMessage first = secure.accept(SESSION_ID, request.getBody().payload());
                return reply(base(), base().getTranscript().sessionHandshake(SESSION_ID,
                    first.getStep(), first.getPayload()));
            }
            case SESSION_HANDSHAKE: {
                Packet request = base().getRecordLayer().decode(frame);
                HeaderFields fields = request.getFields();
                HandshakeMessage next = secure.respond(new HandshakeMessage(fields.getSessionId(),
                    fields.getTaNumber().getValue(), request.getBody().payload()));
                Block out = reply(base(), base().getTranscript().sessionHandshake(SESSION_ID,
                    next.getStep(), next.getPayload()));
                session = secure.openSession();
                return out;
            }
            case DATA: {
                Packet request = session.getRecordLayer().decode(frame);
                if (failure != null) {
                    // ERROR frames travel in the base session, as the SDK reads them.
                    Packet error = base().getTranscript().data(SESSION_ID,
                        request.getFields().getTaNumber(),
                        Block.wrap(new FrameFactory(HandshakeSession.VERSION).createErrorCodeCodec().encode(failure)));
                    failure = null;
                    Packet response = new Packet(new HeaderFields(true, FrameType.ERROR, SESSION_ID,
                        request.getFields().getTaNumber()), error.getBody());
                    return Block.wrap(frames.encode(base().getRecordLayer().encode(response)));
                }
                TimedPacket command = (TimedPacket) requests.fromBuffer(request.getBody().payload());
                byte[] answer = replies.encode(handler.apply(command));
                return reply(session, session.getTranscript().data(SESSION_ID,
                    request.getFields().getTaNumber(), Block.wrap(answer)));
            }
            case SESSION_FIN: {
                finished = true;
                return reply(session, session.getTranscript().sessionFin(SESSION_ID, TaNumber.TERMINAL));
            }
            default:
                return null;
        }
    }

    /** The packet as a response frame: same fields with the response flag set. */
    private Block reply(ProtocolState state, Packet packet) throws Exception {
        HeaderFields fields = packet.getFields();
        Packet response = new Packet(new HeaderFields(true, fields.getFrameType(),
            fields.getSessionId(), fields.getTaNumber()), packet.getBody());
        return Block.wrap(frames.encode(state.getRecordLayer().encode(response)));
    }
}
