package app.card.session;

import app.channel.api.ChannelFactory;

/**
 * The default channel factory.
 */
public final class ExecutorFactory implements ChannelFactory {
}
