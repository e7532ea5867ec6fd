/*
 * Builds a session's channel pair: one connection and one frame processor feed both a retrying
 * response reader and a frame sender, so reading and sending share them.
 */
package net.valsarex.channel.impl;

import link.connection.ManagedConnection;
import net.valsarex.channel.ChannelFactory;
import net.valsarex.channel.ChannelPair;
import net.valsarex.channel.SessionContext;
import app.frame.processing.FrameProcessorInterface;

/**
 * Фабрика каналов связи по умолчанию.
 */
public final class DefaultChannelFactory implements ChannelFactory {

    @Override
    public final ChannelPair create(ManagedConnection connection, FrameProcessorInterface protocol, SessionContext context) {
        // Only the reader takes the context, from which it gets the validator, timers and error
        // decoding.
        RetryingResponseReader reader = new RetryingResponseReader(connection, protocol, context);
        FrameSender sender = new FrameSender(connection, protocol);
        return new ChannelPairImpl(sender, reader);
    }
}
