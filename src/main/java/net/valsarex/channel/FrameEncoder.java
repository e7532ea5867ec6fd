package net.valsarex.channel;

import session.error.ConfigException;
import session.error.ProtocolException;
import app.frame.Frame;
import app.frame.Packet;

/**
 * Отправитель сообщений.
 */
public interface FrameEncoder {

    /**
     * Отправляет сообщение.
     * @param inputPacket сообщение.
     * @return отправленное сообщение.
     * @exception ProtocolException - ошибка протокола.
     * @exception ConfigException - ошибка шифрования.
     */
    public Frame encode(
            Packet inputPacket
    ) throws ProtocolException, ConfigException;
}
