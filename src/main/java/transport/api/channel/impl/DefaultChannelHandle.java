/*
 * Memberless ChannelHandle; TransportSession.openChannel creates a new one for every channel.
 */
package transport.api.channel.impl;

import transport.api.channel.ChannelHandle;

public final class DefaultChannelHandle implements ChannelHandle {
}
