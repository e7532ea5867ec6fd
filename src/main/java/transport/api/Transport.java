/*
 * Abstraction for opening channels; TransportSession implements it by building a new endpoint per
 * call.
 */
package transport.api;

import transport.api.channel.ChannelEndpoint;

public interface Transport {
    ChannelEndpoint openChannel();
}
