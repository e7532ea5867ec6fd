package app.channel.api;

/**
 * What a channel provider is created from.
 */
public interface ChannelFactory {
}
