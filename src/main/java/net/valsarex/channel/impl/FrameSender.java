/*
 * Encodes a request packet with the inherited encrypt step and writes the result to the
 * connection's adapter. It then returns that same frame.
 */
package net.valsarex.channel.impl;

import link.connection.ManagedConnection;
import session.error.ConfigException;
import session.error.ProtocolException;
import net.valsarex.channel.FrameEncoder;
import app.frame.Frame;
import app.frame.Packet;
import app.frame.processing.FrameProcessorInterface;

/**
 * Отправитель сообщений по умолчанию.
 */
public final class FrameSender extends FrameEncryptor implements FrameEncoder {

    /** Связь. */
    protected final ManagedConnection connection;

    /**
     * Конструктор.
     * @param connection связь.
     * @param codec протокол шифрования.
     */
    public FrameSender(ManagedConnection connection, FrameProcessorInterface codec) {
        super(codec);
        if (connection == null) { throw new IllegalArgumentException("'null' argument"); }
        this.connection = connection;
    }

    @Override
    public final Frame encode(Packet packet) throws ProtocolException, ConfigException {
        // Encoding comes first, so a packet that fails to encode is never sent.
        Frame frame = this.encrypt(packet);
        // The adapter is fetched from the connection on every call rather than kept in a field.
        connection.getAdapter().send(frame);
        return frame;
    }
}
