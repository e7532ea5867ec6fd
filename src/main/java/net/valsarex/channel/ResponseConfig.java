package net.valsarex.channel;

import app.frame.FrameType;
import app.frame.TaNumber;
import app.frame.SessionId;

/**
 * Конфигурация чтения ответа.
 */
public interface ResponseConfig {

    /**
     * Устанавливает ожидаемый ID сессии.
     * @param value идентификатор.
     */
    public void setSessionId(SessionId value);

    /**
     * Устанавливает ожидаемый TA номер.
     * @param value номер.
     */
    public void setTaNumber(TaNumber value);

    /**
     * Устанавливает ожидаемый тип ответа.
     * @param value тип.
     */
    public void setResponseType(FrameType value);

    /**
     * Устанавливает таймаут ответа.
     * @param value таймаут (> 0).
     * @exception IllegalArgumentException - неверный аргумент.
     */
    public void setTimeout(int value);
}
