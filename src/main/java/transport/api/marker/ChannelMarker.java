package transport.api.marker;

/**
 * Marker type for channel configuration objects.
 *
 */
public interface ChannelMarker {
}
