/*
 * Connection built from a protocol. The constructor asks the protocol once for a hello
 * configuration and derives from it both a payload codec, used as the session factory, and a
 * handshake response. getSession creates a session, opens a response channel for it and bundles
 * that channel with shared parameters and a cloned configuration. getConfig and getFactory return
 * new objects on each call, each over a new DefaultChannelFactory.
 */
package session.manager;

import app.protocol.Protocol;
import app.frame.impl.PacketConfig;
import app.frame.processing.ConnectionConfig;
import app.net.handshake.impl.HandshakeFactoryImpl;
import app.net.session.impl.SessionFactoryImpl;
import app.response.HandshakeResponse;
import app.response.ResponseChannel;
import app.session.error.SessionPreparationException;
import app.session2.Session;
import app.session2.SessionFactory;
import app.timing.Clock;
import net.valsarex.channel.impl.DefaultChannelFactory;
import net.valsarex.client.Connection;
import session.channel.SessionOpener;
import session.channel.impl.SessionHandshaker;
import session.config.SessionComponents;
import session.config.SessionConfig;
import session.config.SessionParams;
import session.config.impl.SessionComponentsImpl;

/**
 * Builds session openers, session factories and session components from a protocol.
 */
public final class DefaultSessionManager implements Connection {
  /**
   * Built once with the builder's default window size and handed unchanged to every components
   * object.
   */
  private SessionParams params = new SessionParams.SessionParamsBuilder().build();
  private final SessionConfig config = new SessionConfig();
  protected final SessionFactory channelFactory;

  protected final HandshakeResponse channelBuilder;

  public DefaultSessionManager(Protocol protocol ) {
    ConnectionConfig protocolDescription = protocol.createHello();
    channelFactory = protocol.createPayloadCodec( protocolDescription );
    channelBuilder = protocol.accept( protocolDescription );
  }


  @Override
  public final SessionOpener getConfig() {
    return new SessionHandshaker( new HandshakeFactoryImpl( new DefaultChannelFactory() ) );
  }


  @Override
  public final app.net.session.SessionFactory getFactory() {
    return new SessionFactoryImpl(new DefaultChannelFactory());
  }

  @Override
  public final SessionComponents getSession() throws SessionPreparationException {
    Session session = channelFactory.createSession();
    ResponseChannel channel = channelBuilder.openChannel( session );
    Clock clock = channel.getClock();
    new PacketConfig(clock);
    // Each caller gets its own clone of the config, while params is the shared instance.
    return new SessionComponentsImpl(channel , params, ( SessionConfig ) config.clone() );
  }

}
