package net.valsarex.channel;

import session.error.ProtocolException;
import app.frame.Packet;

/**
 * Читатель ответа.
 */
public interface ResponseReader extends ResponseConfig {

    /**
     * Задает количество дополнительных попыток.
     * @param value количество.
     * @exception IllegalArgumentException - неверный аргумент.
     */
    public void setRetries(int value);

    /**
     * Читает ответное сообщение.
     * @return сообщение, если оно успешно прошло валидацию.
     * @exception ProtocolException ошибка протокола.
     */
    public Packet readResponse()
            throws ProtocolException; }
