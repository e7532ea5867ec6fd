/*
 * Builds a DefaultTypedReader from a connection by first checking both arguments, then wrapping
 * the connection's config and factory in a DefaultContext that is passed as the reader's marker.
 */
package typed.reader.impl;

import link.connection.ConnectionFactory;
import net.valsarex.client.Connection;
import typed.reader.ReaderFactory;
import typed.reader.ctx.DefaultContext;
import typed.reader.typed.TypedReader;
import typed.reader.typed.impl.DefaultTypedReader;

public final class DefaultReaderFactory implements ReaderFactory {

    public DefaultReaderFactory() {
    }

    @Override
    public final <S> TypedReader<S> createTypedReader(final Connection connection, final ConnectionFactory<S> connFactory) {
        if (connection == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        if (connFactory == null) {
            throw new IllegalArgumentException("'null' argument");
        }

        // DefaultContext throws IllegalArgumentException if the connection returns a null config
        // or a null factory, so that case fails here before any reader is built.
        DefaultContext context = new DefaultContext(connection.getConfig(), connection.getFactory());

        return new DefaultTypedReader<S>(connFactory, context);
    }

}
