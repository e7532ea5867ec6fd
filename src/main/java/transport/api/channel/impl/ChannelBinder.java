/*
 * ChannelConfig built from a codec holder and a channel handle; the constructor rejects a null
 * holder, but the handle is not checked.
 */
package transport.api.channel.impl;

import protocol.codec.CodecHolder;
import transport.api.channel.ChannelConfig;
import transport.api.channel.ChannelHandle;

public final class ChannelBinder implements ChannelConfig {
    public ChannelBinder(CodecHolder codecHolder, ChannelHandle handle) {
        if (codecHolder == null) {
            throw new IllegalArgumentException("'null' argument");
        }

    }
}
