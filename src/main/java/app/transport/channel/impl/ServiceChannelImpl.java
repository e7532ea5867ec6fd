/*
 * Opens SbtConnection objects for a subject. create reads SessionComponents from the call
 * context's attachment and asks the wrapped ConnectionFactory for a ManagedConnection. It then
 * wraps that connection with the context and the Gateway given at construction. Failures while
 * opening surface as the checked ConnectionFailedException.
 */
package app.transport.channel.impl;

import app.transport.Gateway;
import app.transport.channel.ServiceChannel;
import app.transport.context.CallContext;
import app.transport.error.ConnectionFailedException;
import link.connection.ConnectionFactory;
import link.connection.ManagedConnection;
import sbt.channel.SbtConnection;
import sbt.channel.impl.DefaultSbtConnection;
import session.config.SessionComponents;
import session.error.AuthenticationException;

public final class ServiceChannelImpl<S> implements ServiceChannel<S> {

    private final ConnectionFactory<S> connector;
    private final Gateway policy;

    public ServiceChannelImpl(ConnectionFactory<S> connector, Gateway policy) {
        // The Gateway is not checked and is passed as is, even when null, to every connection this
        // channel creates.
        if (connector == null)
            throw new IllegalArgumentException("'null' argument");
        this.connector = connector;
        this.policy = policy;
    }

    @Override
    public final SbtConnection create(CallContext ctx, S subject)
            throws ConnectionFailedException {
        if (ctx == null)
            throw new IllegalArgumentException("'null' argument");
        if (subject == null)
            throw new IllegalArgumentException("'null' argument");
        // The attachment must be a SessionComponents; a null or any other object is treated as a
        // caller error, not as a connection failure.
        final Object data = ctx.getAttachment();
        if (data == null || !(data instanceof SessionComponents))
            throw new IllegalArgumentException("invalid lower level context");
        final SessionComponents components = (SessionComponents) data;
        ManagedConnection managed;
        try {
            managed = connector.create(components, subject);
        } catch (AuthenticationException | RuntimeException e) {
            throw new ConnectionFailedException("failed to init CSL connection", e);
        }
        return new DefaultSbtConnection(ctx, managed, policy);
    }
}
