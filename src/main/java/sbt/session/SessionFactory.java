package sbt.session;

import app.transport.channel.ServiceChannel;
import link.connection.ConnectionFactory;
import net.valsarex.client.Connection;

/**
 * Builds the service channel of a protocol connection over a link factory.
 */
public interface SessionFactory {
  <S> ServiceChannel<S> openSession(Connection connection, ConnectionFactory<S> factory);
}
