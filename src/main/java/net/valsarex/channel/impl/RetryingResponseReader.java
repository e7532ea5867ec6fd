package net.valsarex.channel.impl;

import app.timing.Timeout;
import link.connection.ManagedConnection;
import link.adapter.ConnectionAdapter;
import session.error.ChannelException;
import session.error.ProtocolException;
import session.error.SessionClosedException;
import session.error.SessionFailureException;
import net.valsarex.channel.ResponseReader;
import net.valsarex.channel.SessionContext;
import app.frame.Frame;
import app.frame.FrameValidator;
import app.frame.Packet;
import app.frame.processing.FrameProcessorInterface;

/**
 * Обработчик сообщения с повторными попытками.
 */
public final class RetryingResponseReader extends AbstractResponseHandler
        implements ResponseReader {

    /** Связь. */
    protected final ManagedConnection connection;

    /** Количество повторных попыток. */
    private int retries = 0;

    /**
     * Конструктор.
     * @param connection связь.
     * @param codec протокол шифрования.
     * @param context контекст сессии.
     */
    public RetryingResponseReader(ManagedConnection connection, FrameProcessorInterface codec, SessionContext context) {
        super(codec, context);
        if (connection == null) { throw new IllegalArgumentException("'null' argument"); }
        this.connection = connection;
    }

    @Override
    public final void setRetries(int value) {
        if (value < 0) { throw new IllegalArgumentException("argument out of range (>=0)"); }
        retries = value;
    }

    /**
     * Читает ответ с учётом таймаута и повторных попыток.
     * @return ответ.
     * @exception ProtocolException ошибка протокола.
     */
    @Override
    public final Packet readResponse() throws ProtocolException {
        // The adapter read timeout and the overall timer use the same value. With retries, all
        // attempts share one timer rather than getting one each.
        final ConnectionAdapter adapter = connection.getAdapter();
        adapter.setTimeout(timeout);
        return readWithRetries(adapter, createTimer(timeout));
    }

    /**
     * Читает ответ; при ошибочном сообщении повторяет попытку.
     * @param adapter адаптер потока.
     * @param timer таймер.
     * @return ответ.
     */
    private Packet readWithRetries(ConnectionAdapter adapter, Timeout timer) {
        try {
            Packet result = null;
            SessionFailureException failure = null;
            ChannelException invalid = null;
            FrameValidator validator = context.getValidator();
            // There is one attempt plus the configured retries, stopping early once the timer
            // expires. For example, retries 2 allows up to 3 reads.
            for (int i = 1 + retries; (i > 0) && !timer.isExpired(); i--) {
                try {

                    // Получение сообщения.

                    Frame received = adapter.receive2();
                    // A null frame ends the loop without retrying and leads to
                    // SessionClosedException below.
                    if (received != null) {
                        Packet response = validateResponse(received, validator);
                        result = response; }

                    // Попытка завершена, даже если сообщение не получено.

                    break;
                }

                // Ошибка дешифрирования: повторная попытка.

                catch (SessionFailureException cause) {
                    failure = cause;
                    // Each retryable catch clears the other kind, so only the last attempt's
                    // failure is rethrown.
                    invalid = null;
                    continue;
                }

                // Неверное сообщение: повторная попытка.

                catch (ChannelException cause) {
                    failure = null;
                    invalid = cause;
                    continue;
                }
            }

            // Результат.

            if (result != null) { return result; }
            if (failure != null) { throw failure; }
            if (invalid != null) { throw invalid; }
            // This is reached when no attempt produced a frame, including when the timer had
            // already expired before the first read.
            throw new SessionClosedException("no response");
        }
        catch (Throwable cause) {
            // Rethrows checked exceptions unchanged without declaring them, so callers may receive
            // any ProtocolException subtype.
            throw sneakyThrow(cause);
        }
    }

    /**
     * Пробрасывает исключение без объявления в сигнатуре.
     * @param thrown исключение.
     * @return не возвращает управление.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
