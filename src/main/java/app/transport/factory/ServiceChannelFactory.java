/*
 * Opens a session by building an SbtChannelManager from the connection's config and factory. That
 * manager is passed as the Gateway to a new ServiceChannelImpl around the supplied
 * ConnectionFactory.
 */
package app.transport.factory;

import app.transport.channel.ServiceChannel;
import app.transport.channel.impl.ServiceChannelImpl;
import link.connection.ConnectionFactory;
import net.valsarex.client.Connection;
import sbt.session.SessionFactory;
import sbt.session.impl.SbtChannelManager;

public final class ServiceChannelFactory implements SessionFactory {

    public ServiceChannelFactory() { }

    @Override
    public final <S> ServiceChannel<S> openSession(Connection connection,
                                                   ConnectionFactory<S> factory) {
        if (connection == null)
            throw new IllegalArgumentException("'null' argument");
        if (factory == null)
            throw new IllegalArgumentException("'null' argument");

        // A new manager is built on each call, so channels from separate openSession calls never
        // share one.
        final SbtChannelManager manager =
            new SbtChannelManager(connection.getConfig(), connection.getFactory());
        return new ServiceChannelImpl<>(factory, manager);
    }
}
