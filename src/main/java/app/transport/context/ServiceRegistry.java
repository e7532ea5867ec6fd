/*
 * Supplies the byte decoder for ExtendedPacket and the byte encoder for TimedPacket that a call
 * uses.
 */
package app.transport.context;

import app.codec.ByteDecoder;
import app.codec.ByteEncoder;
import app.wire.message.ExtendedPacket;
import app.wire.message.TimedPacket;

public interface ServiceRegistry {

    ByteDecoder<ExtendedPacket> getRequestFactory();
    ByteEncoder<TimedPacket> getResponseFactory();
}
