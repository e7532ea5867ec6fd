/*
 * Transport that validates its three collaborators once and keeps the codec holder. Each
 * openChannel call wraps that holder and a new handle in a ChannelBinder inside a new
 * ChannelEndpointImpl.
 */
package transport.session;

import protocol.adapter.Adapter;
import protocol.codec.CodecHolder;
import codec.value.UInt16FieldScanner;
import transport.api.Transport;
import transport.api.channel.ChannelEndpoint;
import transport.api.channel.impl.ChannelBinder;
import transport.api.channel.impl.ChannelEndpointImpl;
import transport.api.channel.impl.DefaultChannelHandle;

/**
 * Session facade
 *
 */
public final class TransportSession implements Transport {

    protected final CodecHolder handshakeProvider;

    public TransportSession(CodecHolder handshakeProvider, Adapter ckpStream, UInt16FieldScanner dataSource) {
        if (handshakeProvider == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (ckpStream == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        if (dataSource == null) {
            throw new IllegalArgumentException("'null' argument");
        }
        this.handshakeProvider = handshakeProvider;
        // getCodec is invoked during construction, so anything it throws aborts building the
        // session.
        handshakeProvider.getCodec();
    }

    @Override
    final public ChannelEndpoint openChannel() {
        DefaultChannelHandle handle = new DefaultChannelHandle();
        // handshakeProvider was null-checked in the constructor, so ChannelBinder's own null check
        // cannot fire here.
        final ChannelBinder channelBinder = new ChannelBinder(handshakeProvider, handle);
        return new ChannelEndpointImpl(channelBinder);
    }
}
