/*
 * Keeps the reader and encoder given to the constructor and returns them unchanged from its two
 * getters.
 */
package net.valsarex.channel.impl;

import core.reflect.ReflectiveValue;
import net.valsarex.channel.ChannelPair;
import net.valsarex.channel.FrameEncoder;
import net.valsarex.channel.ResponseReader;

/**
 * Пара каналов сессии.
 */
public final class ChannelPairImpl extends ReflectiveValue
        implements ChannelPair {

    /** Читатель ответа. */
    private final ResponseReader reader;

    /** Писатель сообщений. */
    private final FrameEncoder encoder;

    /**
     * Конструктор.
     * @param encoder писатель.
     * @param reader читатель.
     */
    public ChannelPairImpl(FrameEncoder encoder, ResponseReader reader) {
        // No null checks are made, so a null argument is later returned as is from the getter.
        this.reader = reader; this.encoder = encoder;
    }

    @Override
    public final ResponseReader getReader() {
        return reader;
    }

    @Override
    public final FrameEncoder getEncoder() {
        return encoder;
    }
}
