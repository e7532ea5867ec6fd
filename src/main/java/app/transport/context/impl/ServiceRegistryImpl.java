/*
 * Creates one TimedPacketCodec and one ExtendedPacketCodec per registry and returns the same
 * instances on every call.
 */
package app.transport.context.impl;

import app.codec.ByteDecoder;
import app.codec.ByteEncoder;
import app.transport.context.ServiceRegistry;
import app.wire.message.ExtendedPacket;
import app.wire.message.TimedPacket;
import app.wire.message.codec.ExtendedPacketCodec;
import app.wire.message.codec.TimedPacketCodec;

public final class ServiceRegistryImpl implements ServiceRegistry {

    /**
     * Despite the names, responseFactory is the TimedPacket encoder and requestFactory is the
     * ExtendedPacket decoder; neither field is reassigned.
     */
    private ByteEncoder<TimedPacket> responseFactory = new TimedPacketCodec();
    private ByteDecoder<ExtendedPacket> requestFactory = new ExtendedPacketCodec();
    public ServiceRegistryImpl() { }

    @Override
    public final ByteDecoder<ExtendedPacket> getRequestFactory() {
        return requestFactory;
    }

    @Override
    public final ByteEncoder<TimedPacket> getResponseFactory() {
        return responseFactory;
    }
}
