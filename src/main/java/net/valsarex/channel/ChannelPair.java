package net.valsarex.channel;

/**
 * Пара каналов связи сессии.
 */
public interface ChannelPair {

    /**
     * Возвращает дескриптор для чтения ответа.
     * @return читатель ответа.
     */
    public ResponseReader getReader();

    /**
     * Возвращает дескриптор для отправки.
     * @return отправитель.
     */
    public FrameEncoder getEncoder();
}
