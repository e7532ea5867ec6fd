package transport.api.channel;

/**
 * Channel endpoint
 *
 */
public interface ChannelEndpoint {

}
