/*
 * ChannelEndpoint created from a ChannelConfig; TransportSession.openChannel passes it a
 * ChannelBinder.
 */
package transport.api.channel.impl;

import transport.api.channel.ChannelConfig;
import transport.api.channel.ChannelEndpoint;

public final class ChannelEndpointImpl implements ChannelEndpoint {

    public ChannelEndpointImpl(ChannelConfig channelConfig) {

    }
}
