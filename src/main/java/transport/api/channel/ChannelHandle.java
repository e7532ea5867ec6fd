package transport.api.channel;

/**
 * Opaque channel handle.
 *
 */
public interface ChannelHandle {
}
