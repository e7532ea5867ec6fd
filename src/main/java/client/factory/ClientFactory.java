package client.factory;

import app.channel.api.ChannelFactory;
import app.channel.api.ChannelProvider;
import app.transport.context.CallContext;
import app.transport.context.impl.CallContextImpl;
import app.transport.context.impl.ComponentRegistryImpl;
import app.transport.context.impl.ServiceRegistryImpl;
import decode.FieldDecoder;
import param.EncoderFactory;

/**
 * The client side of the command channel: call contexts, the advertised-state decoder and the
 * channel provider.
 */
public final class ClientFactory implements EncoderFactory {
  private final FieldDecoder fieldDecoder = new FieldDecoder();

  @Override
  public final FieldDecoder getProtocol() {
    return fieldDecoder;
  }

  @Override
  public final ChannelProvider createParameter(final ChannelFactory factory) {
    if (factory == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    return new ChannelProviderImpl();
  }

  /**
   * A call context whose attachment is the given session components.
   */
  @Override
  public final CallContext createFormat(final Object components) {
    if (components == null) {
      throw new IllegalArgumentException("'null' argument");
    }
    return new CallContextImpl(new ServiceRegistryImpl(), null, new ComponentRegistryImpl(),
        components);
  }
}
