/*
 * Contract pairing a field decoder with factories for a channel provider built from a channel
 * factory and a call context built from any object.
 */
package param;

import app.channel.api.ChannelFactory;
import app.channel.api.ChannelProvider;
import app.transport.context.CallContext;
import decode.FieldDecoder;

public interface EncoderFactory {

    public FieldDecoder getProtocol();

    public ChannelProvider createParameter(final ChannelFactory factory);

    public CallContext createFormat(final Object object);

}
