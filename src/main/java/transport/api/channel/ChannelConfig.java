package transport.api.channel;

/**
 * Channel configuration
 *
 */
public interface ChannelConfig {
}
