/*
 * Base for outgoing frame handlers. It holds a non-null frame processor and uses it to turn a
 * request packet into a frame. Codec errors and runtime errors raised while encoding are reported
 * as ConfigException with the cause attached.
 */
package net.valsarex.channel.impl;

import app.codec.error.CodecException;
import session.error.ConfigException;
import app.frame.Frame;
import app.frame.HeaderFields;
import app.frame.Packet;
import app.frame.processing.FrameProcessorInterface;

/**
 * Абстрактный обработчик сообщения.
 */
public abstract class FrameEncryptor {

    /** Протокол шифрования. */
    protected final FrameProcessorInterface codec;

    /**
     * Конструктор.
     * @param codec протокол.
     */
    public FrameEncryptor(FrameProcessorInterface codec) {
        if (codec == null) { throw new IllegalArgumentException("'null' argument"); }
        this.codec = codec;
    }

    /**
     * Зашифровывает сообщение.
     * @param packet открытое сообщение.
     * @return закрытое сообщение.
     * @exception ConfigException ошибка шифрования.
     */
    protected final Frame encrypt(Packet packet) throws ConfigException {
        if (packet == null) { throw new IllegalArgumentException("'null' argument"); }
        final HeaderFields header = packet.getFields();
        // A packet whose header marks it as a response is a caller error. It raises
        // IllegalArgumentException before the codec is touched.
        if (header.isResponse()) { throw new IllegalArgumentException("got response frame"); }
        try {
            return codec.encode(packet);
        }
        catch (CodecException | RuntimeException cause) {
            throw new ConfigException("failed to encrypt", cause);
        } }
}
