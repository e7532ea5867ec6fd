package net.valsarex.channel.impl;

import app.codec.ByteDecoder;
import app.codec.error.CodecException;
import app.timing.Timeout;
import session.error.ChannelException;
import session.error.EcException;
import session.error.IoSessionException;
import session.error.SessionFailureException;
import net.valsarex.channel.ResponseConfig;
import net.valsarex.channel.SessionContext;
import app.frame.ErrorCode;
import app.frame.Frame;
import app.frame.FrameHeader;
import app.frame.FrameType;
import app.frame.FrameValidator;
import app.frame.TaNumber;
import app.frame.Packet;
import app.frame.SessionId;
import app.frame.processing.FrameProcessorInterface;
import app.frame.error.FrameValidationException;
import app.protocol.ProtocolState;
import app.tls.handshake.error.InvalidatedResultException;

/**
 * Базовый обработчик ответа с проверкой заголовка.
 */
public abstract class AbstractResponseHandler implements ResponseConfig {

    /** Контекст сессии. */
    protected final SessionContext context;

    /** Протокол шифрования. */
    protected final FrameProcessorInterface codec;

    /** Таймаут. */
    protected int timeout = 0;

    /** Ожидаемый ID сессии. */
    protected SessionId sessionId = null;

    /** Ожидаемый TA номер. */
    protected TaNumber taNumber = null;

    /** Ожидаемый тип ответа. */
    protected FrameType responseType = null;

    /**
     * Конструктор.
     * @param codec протокол шифрования.
     * @param context контекст сессии.
     */
    public AbstractResponseHandler(
            FrameProcessorInterface codec,
            SessionContext context
    ) {
        // Both collaborators are checked up front, so every later method can rely on them being
        // non-null.
        if (context == null) { throw new IllegalArgumentException("'null' argument"); }
        if (codec == null) { throw new IllegalArgumentException("'null' argument"); }
        this.context = context;
        this.codec = codec;
    }

    /**
     * Создаёт таймер.
     * @param millis длительность.
     * @return таймер.
     */
    protected final Timeout createTimer(long millis) {
        return context.getTimeoutFactory().newTimeout(millis); }

    /**
     * Декодирует ошибку.
     * @param frame ошибка.
     * @exception SessionFailureException ошибка дешифрирования.
     * @exception IoSessionException ошибка чтения.
     */
    private ErrorCode decodeError(Frame frame)
            throws IoSessionException, SessionFailureException {
        // The error body is read through the protocol state's record layer, not the session codec.
        // It is then parsed into an ErrorCode by the context's decoder.
        if (frame == null) { throw new IllegalArgumentException("'null' argument"); }
        final ProtocolState state = context.getSession().getState();
        final ByteDecoder decoder = context.getDecoder();
        FrameProcessorInterface recordLayer;
        try {
            recordLayer = state.getRecordLayer();
        }
        catch (InvalidatedResultException cause) {
            throw new IoSessionException(cause);
        }
        try {
            Packet packet = recordLayer.decode(frame);
            return (ErrorCode) decoder.fromBuffer(packet.getBody().payload());
        }
        catch (RuntimeException | CodecException cause) {
            throw new SessionFailureException("failed to decode error frame: " + frame.getHeader(), cause);
        }
    }

    /**
     * Валидация сообщения.
     * @param frame сообщение.
     * @exception ChannelException неверное сообщение.
     * @exception IoSessionException ошибка сессии.
     * @exception EcException результат - ошибка.
     * @exception SessionFailureException ошибка подписи/дешифрирования.
     */
    protected final Packet validateResponse(Frame frame, FrameValidator validator)
            throws ChannelException, IoSessionException, EcException, SessionFailureException {
        if (validator == null) { throw new IllegalArgumentException("'null' argument"); }
        if (frame == null) { throw new IllegalArgumentException("'null' argument"); }

        // Валидация структуры сообщения.

        try {
            // Runtime errors from the validator are also reported as ChannelException, so a
            // malformed frame is always retryable by the reader.
            validator.validate(frame);
        }
        catch (FrameValidationException | RuntimeException cause) {
            throw new ChannelException("invalid response frame", cause);
        }

        // Валидация заголовка сообщения.

        final FrameHeader header = frame.getHeader();
        // Each expected field is checked only when it has been set. A null expectation accepts any
        // value.
        if ((sessionId != null) && !sessionId.equals(header.getSessionId())) {
            throw new ChannelException("unexpected session ID: " + header); }
        if ((taNumber != null) && !taNumber.equals(header.getTaNumber())) {
            throw new ChannelException("unexpected TA number - exp: " + taNumber + "; got: " + header); }

        // Валидация типа ответа.

        if (FrameType.ERROR.equals(header.getFrameType())) {
            final ErrorCode error = decodeError(frame);
            throw new EcException(error); }
        if ((responseType != null) && !responseType.equals(header.getFrameType())) {
            throw new ChannelException("unexpected type: " + header); }

        // Декодирование сообщения.

        try {
            // Decoding happens only after every header check has passed.
            return codec.decode(frame);
        }
        catch (CodecException cause) {
            throw new SessionFailureException("failed to decode: " + header, cause);
        } }

    @Override
    public final void setSessionId(SessionId value) {
        sessionId = value; }

    @Override
    public final void setTaNumber(TaNumber value) {
        taNumber = value; }

    @Override
    public final void setResponseType(FrameType value) {
        responseType = value; }

    @Override
    public final void setTimeout(int value) {
        // Zero and negative timeouts are rejected. The field stays 0 until a valid value is set.
        if (value <= 0) { throw new IllegalArgumentException("argument out of range (>0)"); }
        timeout = value; }
}
