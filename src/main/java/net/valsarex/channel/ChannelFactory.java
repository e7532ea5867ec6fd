package net.valsarex.channel;

import link.connection.ManagedConnection;
import app.frame.processing.FrameProcessorInterface;

/**
 * Фабрика канала.
 */
public interface ChannelFactory {

    /**
     * Создает канал.
     * @param connection связь.
     * @param protocol протокол обмена.
     * @param context контекст сессии.
     * @return канал.
     */
    public ChannelPair create(
            ManagedConnection connection,
            FrameProcessorInterface protocol,
            SessionContext context
    );
}
